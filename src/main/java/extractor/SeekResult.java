package extractor;

/** Where a timestamp search ended: its type, the timestamp found and the byte position. */
public final class SeekResult {
    /** No timestamp was found in the window. */
    public static final SeekResult NONE = new SeekResult(-3, -9223372036854775807L, -1);

    /**
     * All fields are final, so no caller can change the shared NONE.
     */
    public final int type;
    public final long timestamp;
    public final long position;

    public SeekResult(int type, long timestamp, long position) {
        this.type = type;
        this.timestamp = timestamp;
        this.position = position;
    }
}
