/*
 * Declares an empty public class with no declared fields or methods.
 */
package tx3g;

public class Tx3gCueParser {
}
