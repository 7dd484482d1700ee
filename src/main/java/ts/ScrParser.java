package ts;

import media.ByteReader;

/** Reads the system clock reference of an MPEG-2 program stream pack header. */
public final class ScrParser {
    /**
     * Only static helpers, so the private constructor blocks instantiation.
     */
    private ScrParser() {
    }

    /**
     * The 33-bit SCR base of the pack header whose start code the reader has just passed, read
     * without moving the reader; -9223372036854775807L when fewer than the header's 9 bytes of SCR
     * and mux rate are left or their marker bits are not those of an MPEG-2 pack header.
     */
    public static long readScr(ByteReader reader) {
        // Six bytes of SCR and extension plus three of mux rate and markers; a shorter tail cannot
        // be checked.
        if (reader.bytesLeft() < 9) {
            return -9223372036854775807L;
        }
        byte[] h = new byte[9];
        // Copies the bytes instead of reading them, so the reader's position stays put.
        System.arraycopy(reader.data, reader.position, h, 0, 9);
        // '01' and a marker in byte 0, markers in bytes 2, 4 and 5, and two after the mux rate.
        if ((h[0] & 0xC4) != 0x44 || (h[2] & 0x04) != 0x04 || (h[4] & 0x04) != 0x04
                || (h[5] & 0x01) != 0x01 || (h[8] & 0x03) != 0x03) {
            return -9223372036854775807L;
        }
        // Long masks keep the shifts by 28 and 30 from overflowing an int. For example, bytes 2 to
        // 4 of 0x16, 0xFC and 0x84 with all other SCR bits zero give (2<<15) + (2<<13) + (252<<5)
        // + 16 = 90000, one second at 90 kHz.
        return ((h[0] & 0x38L) >> 3) << 30
                | (h[0] & 0x03L) << 28
                | (h[1] & 0xFFL) << 20
                | ((h[2] & 0xF8L) >> 3) << 15
                | (h[2] & 0x03L) << 13
                | (h[3] & 0xFFL) << 5
                | (h[4] & 0xF8L) >> 3;
    }
}
