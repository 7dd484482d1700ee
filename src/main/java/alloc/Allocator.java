/*
 * Creates objects of a class without running any constructor, by invoking sun.misc.Unsafe's
 * allocateInstance through reflection; the constructor looks up the Unsafe instance and the method
 * once, and every newInstance call reuses them.
 */
package alloc;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Allocates instances without running a constructor, through sun.misc.Unsafe. */
public final class Allocator {
    private final Object unsafe;
    private final Method allocateInstance;

    public Allocator() {
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field field = unsafeClass.getDeclaredField("theUnsafe");
            // The field is private and static, so it must be made accessible before get(null) can
            // read it.
            field.setAccessible(true);
            unsafe = field.get(null);
            allocateInstance = unsafeClass.getMethod("allocateInstance", Class.class);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("sun.misc.Unsafe is not available", e);
        }
    }

    public Object newInstance(Class<?> cls) throws ReflectiveOperationException {
        try {
            return allocateInstance.invoke(unsafe, cls);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so that callers see allocateInstance's own
            // InstantiationException.
            if (e.getCause() instanceof InstantiationException) {
                throw (InstantiationException) e.getCause();
            }
            throw e;
        }
    }
}
