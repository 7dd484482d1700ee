/*
 * Reads bytes forward through data, where limit marks the end of the valid bytes and position the
 * next byte to read; reset reuses the array whenever it is large enough.
 */
package media;

/** Reads big-endian values from a byte array, up to {@code limit}. */
public final class ByteReader {
    public byte[] data = ByteUtil.EMPTY;
    public int position;
    public int limit;

    /** Makes room for {@code limit} bytes and starts over from position 0. */
    public void reset(int limit) {
        // The old buffer is kept when it is long enough, so its contents are not cleared; for
        // example, a 100-byte array reset to 40 is reused as is.
        resetData(limit, data.length < limit ? new byte[limit] : data);
    }

    public void resetData(int limit, byte[] data) {
        this.data = data;
        this.limit = limit;
        this.position = 0;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public void skipBytes(int count) {
        setPosition(position + count);
    }

    public void setPosition(int position) {
        if (position < 0 || position > limit) {
            throw new IllegalArgumentException("Position " + position + " is outside 0.." + limit);
        }
        this.position = position;
    }

    public int readUnsignedByte() {
        // Callers must check bytesLeft first, because this read does not stop at limit, only at
        // the array's end.
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        // Big-endian: the bytes 0x01, 0x02 give 258.
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    public void readBytes(byte[] target, int offset, int length) {
        System.arraycopy(data, position, target, offset, length);
        position += length;
    }
}
