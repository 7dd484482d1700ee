/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package source;

public interface FactoryProvider {
}
