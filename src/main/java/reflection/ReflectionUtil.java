/*
 * Static reflection helpers: a shared Allocator that creates instances without a constructor, a
 * readable constructor signature for error messages, and a hint for when module access is refused.
 */
package reflection;

import alloc.Allocator;

import java.lang.reflect.Constructor;
import java.util.StringJoiner;

public final class ReflectionUtil {
    /**
     * Created when the class initializes; if Unsafe is unavailable, Allocator's
     * IllegalStateException makes that initialization fail.
     */
    public static final Allocator allocator = new Allocator();

    private ReflectionUtil() {
    }

    /** A constructor as {@code pkg.Type#Type(int, String)}. */
    public static String describe(Constructor<?> constructor) {
        StringJoiner parameters = new StringJoiner(", ", "(", ")");
        for (Class<?> parameter : constructor.getParameterTypes()) {
            parameters.add(parameter.getSimpleName());
        }
        Class<?> type = constructor.getDeclaringClass();
        // For java.util.ArrayList's constructor taking an int, this gives
        // java.util.ArrayList#ArrayList(int).
        return type.getName() + "#" + type.getSimpleName() + parameters;
    }

    /** A troubleshooting note when the module system refused access, else "". */
    public static String hint(Exception e) {
        if (e.getClass().getName().equals("java.lang.reflect.InaccessibleObjectException")) {
            return "\nSee https://github.com/google/gson/blob/main/Troubleshooting.md#reflection-inaccessible";
        }
        return "";
    }
}
