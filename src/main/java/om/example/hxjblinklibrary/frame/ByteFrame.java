package om.example.hxjblinklibrary.frame;

import no.nordicsemi.android.ble.data.Data;

/**
 * A command frame as built by BlinkyLockController: 13 header bytes (4 reserved, sequence number,
 * flag, command code, status, flags, a 16-bit data length and the 16-bit command version) and the
 * command's fields after them. Fields are written big-endian, by the same formats BitReader reads.
 */
public class ByteFrame extends Data {

    public ByteFrame(byte[] value) {
        super(value);
    }

    /**
     * Writes the low size bytes of value, most significant first, and drops any higher bits:
     * 0x1234 as format 18 writes 12 34. The field must fit inside the frame.
     */
    public void setField(long value, int format, int offset) {
        int size = format & 0x0F;
        for (int i = 0; i < size; i++) {
            mValue[offset + i] = (byte) (value >> (8 * (size - 1 - i)));
        }
    }

    public void setField(byte[] bytes, int offset) {
        System.arraycopy(bytes, 0, mValue, offset, bytes.length);
    }
}
