/*
 * Declares an empty public class with no declared fields or methods.
 */
package upstream;

public class SourceInputStream {
}
