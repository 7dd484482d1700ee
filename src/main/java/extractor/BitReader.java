/*
 * Keeps one bit cursor over data, moved by setPosition and skipBits; readBits shifts count bits
 * into an int, so at most 32 bits fit.
 */
package extractor;

/** Reads bit fields, most significant bit first, from a byte array. */
public final class BitReader {
    public byte[] data;
    private int bitPosition;

    public BitReader(int limit, byte[] data) {
        this.data = data;
    }

    public void setPosition(int bit) {
        bitPosition = bit;
    }

    public void skipBits(int count) {
        bitPosition += count;
    }

    public int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++, bitPosition++) {
            // For example, bit position 10 reads byte 1 shifted right by 7 - 2 = 5, which is its
            // third bit from the top.
            int bit = (data[bitPosition >> 3] >> (7 - (bitPosition & 7))) & 1;
            value = (value << 1) | bit;
        }
        return value;
    }
}
