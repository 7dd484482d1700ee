package enums;

/** Enums stored as ints: ordinal + 1, with 0 meaning none. */
public final class EnumUtil {
    private EnumUtil() {
    }

    /** The stored values of an enum with {@code count} constants: 1 to count. */
    public static int[] values(int count) {
        // count 3 gives {1, 2, 3}; count 0 gives an empty array, and a negative count throws
        // NegativeArraySizeException.
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static int ordinal(int value) {
        // The none value 0 maps to -1, which is no valid ordinal.
        return value - 1;
    }
}
