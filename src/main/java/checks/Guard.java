package checks;

public final class Guard {
    private Guard() {
    }

    /** Returns its argument; null throws NullPointerException. */
    public static <T> T notNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
