/*
 * Declares an empty public class with no declared fields or methods.
 */
package versions;

public class VersionLookup {
}
