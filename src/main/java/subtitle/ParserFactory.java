/*
 * Declares an empty public interface that requires no methods of implementers.
 */
package subtitle;

public interface ParserFactory {
}
