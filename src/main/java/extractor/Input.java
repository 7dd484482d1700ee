package extractor;

/** Input over bytes; {@code position} is where the next read starts. */
public final class Input {
    private final byte[] data;
    public long position;
    public final long length;

    public Input(byte[] data) {
        this.data = data;
        this.length = data.length;
    }

    /**
     * Copies {@code length} bytes from {@code position} into {@code target} without moving the
     * position; false when the input ends first and that is allowed.
     */
    public boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) {
        // A short read returns false only with allowEndOfInput; without it, System.arraycopy
        // throws IndexOutOfBoundsException when the input ends first.
        if (allowEndOfInput && position + length > this.length) {
            return false;
        }
        // The position is read, not advanced, so the same bytes can be peeked again.
        System.arraycopy(data, (int) position, target, offset, length);
        return true;
    }
}
