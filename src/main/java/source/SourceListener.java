/*
 * Declares an empty public class in package source with no declared members.
 */
package source;

public class SourceListener {
}
