/*
 * Declares an empty public interface that requires no methods of implementers.
 */
package versions;

public interface VersionSource {
}
