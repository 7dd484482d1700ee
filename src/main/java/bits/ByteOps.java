package bits;

public final class ByteOps {
    private ByteOps() {
    }

    /** The big-endian int of the four bytes at {@code position}. */
    public static int readIntAt(int position, byte[] data) {
        // Masking with 0xFF stops each byte's sign from spreading into the higher bits: bytes 00
        // 00 01 02 give 258, and FF FF FF FE give -2. Needs position + 3 inside the array.
        return (data[position] & 0xFF) << 24 | (data[position + 1] & 0xFF) << 16
                | (data[position + 2] & 0xFF) << 8 | (data[position + 3] & 0xFF);
    }
}
