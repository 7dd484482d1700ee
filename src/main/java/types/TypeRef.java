/*
 * Pairs a reflective Type with the Class it erases to. The raw class is resolved once, in the
 * constructor, so an unsupported Type fails with IllegalArgumentException as soon as the TypeRef
 * is built.
 */
package types;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/** A type together with its raw class. */
public class TypeRef<T> {
    public final Type type;
    public final Class<?> rawType;

    public TypeRef(Type type) {
        this.type = type;
        this.rawType = rawType(type);
    }

    /**
     * Recurses until it reaches a Class. A generic array builds a zero-length array of its
     * component's raw class to get the array class, so List<String>[] gives List[]. A type
     * variable uses its first bound and a wildcard its first upper bound.
     */
    private static Class<?> rawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        } else if (type instanceof GenericArrayType) {
            Type component = ((GenericArrayType) type).getGenericComponentType();
            return Array.newInstance(rawType(component), 0).getClass();
        } else if (type instanceof TypeVariable) {
            return rawType(((TypeVariable<?>) type).getBounds()[0]);
        } else if (type instanceof WildcardType) {
            return rawType(((WildcardType) type).getUpperBounds()[0]);
        }
        throw new IllegalArgumentException("Unsupported type: " + type);
    }
}
