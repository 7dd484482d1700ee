/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package coroutines;

public interface Completion {
}
