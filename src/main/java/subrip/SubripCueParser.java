/*
 * Declares an empty public class with no members of its own.
 */
package subrip;

public class SubripCueParser {
}
