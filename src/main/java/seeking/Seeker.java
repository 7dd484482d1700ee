/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package seeking;

public interface Seeker {
}
