package media;

/** Converts MPEG timestamps, counted at 90 kHz, to microseconds. */
public class TimeAdjuster {
    public long adjust(long timestamp90Khz) {
        // Multiplying before dividing keeps precision: 90000 ticks give 1000000 us and 45 give
        // 500. Integer division truncates, so 1 tick gives 11. The product overflows for
        // timestamps above about 9.2 * 10^12.
        return timestamp90Khz * 1000000L / 90000L;
    }
}
