/*
 * Lets one object act as an InstanceFactory or as a KeyCallback over a stored target; construct()
 * picks its cast only by whether kind is 6, and respond() always casts the target to KeyCallback.
 */
package callbacks;

import constructors.InstanceFactory;

import keyinput.KeyCallback;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import reflection.ReflectionUtil;

/**
 * Kind 6 constructs through a no-argument Constructor, kind 7 allocates a Class without running a
 * constructor, kind 29 hands a key event's answer to its KeyCallback.
 */
public final class TaskAdapter implements InstanceFactory, KeyCallback {
    private final Object target;
    private final int kind;

    public TaskAdapter(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object construct() {
        try {
            if (kind == 6) {
                return ((Constructor<?>) target).newInstance();
            }
            // Every kind other than 6 lands here, so the target must then be a Class.
            return ReflectionUtil.allocator.newInstance((Class<?>) target);
        } catch (InvocationTargetException e) {
            // The constructor itself threw, so its own exception, not the reflection wrapper,
            // becomes the cause.
            throw new RuntimeException("Failed to invoke constructor '"
                    + ReflectionUtil.describe((Constructor<?>) target) + "' with no args", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to create an instance of " + target, e);
        }
    }

    @Override
    public void respond(boolean handled) {
        ((KeyCallback) target).respond(handled);
    }
}
