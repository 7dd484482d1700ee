/*
 * Declares an empty public class with no declared fields or methods.
 */
package ts;

public class TrackIds {
}
