/*
 * Defines a single-method function that maps one Object value to another.
 */
package transforms;

public interface Transform {
    Object apply(Object value);
}
