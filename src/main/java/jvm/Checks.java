/*
 * Static helpers: requireParam and requireNonNull throw NullPointerException on null, and only
 * requireParam names the parameter; areEqual treats two nulls as equal and otherwise uses
 * first.equals.
 */
package jvm;

public final class Checks {
    private Checks() {
    }

    public static void requireParam(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static void requireNonNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
