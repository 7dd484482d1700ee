/*
 * Holds one shared zero-length byte array, which ByteReader uses as its starting data.
 */
package media;

public final class ByteUtil {
    public static final byte[] EMPTY = new byte[0];

    private ByteUtil() {
    }
}
