/*
 * Declares an empty public class with no declared fields or methods.
 */
package ttml;

public class TtmlCueParser {
}
