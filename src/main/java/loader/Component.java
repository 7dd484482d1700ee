/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package loader;

public interface Component {
}
