/*
 * Builds a new empty EnumSet or EnumMap on each construct() call, taking the enum class from the
 * first type argument of a parameterized type.
 */
package constructors;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumMap;
import java.util.EnumSet;

/** Kind 0 makes an empty EnumSet, kind 1 an empty EnumMap, of the type's enum argument. */
public final class EnumCollectionFactory implements InstanceFactory {
    private final Type type;
    private final int kind;

    public EnumCollectionFactory(Type type, int kind) {
        this.type = type;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Object construct() {
        if (type instanceof ParameterizedType) {
            // For EnumMap<K, V> this takes K; for EnumSet<Color> it takes Color.
            Type element = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (element instanceof Class && ((Class<?>) element).isEnum()) {
                return kind == 0 ? EnumSet.noneOf((Class) element) : new EnumMap((Class) element);
            }
        }
        // Raw types, wildcard or type-variable arguments, and non-enum classes all end here.
        throw new IllegalStateException((kind == 0 ? "Invalid EnumSet type: " : "Invalid EnumMap type: ") + type);
    }
}
