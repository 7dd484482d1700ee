/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package drm;

public interface SessionManager {
}
