package om.example.hxjblinklibrary.data;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Reads the fields of a lock reply. A format's high nibble says signed (2) or unsigned (1) and its
 * low nibble the field's size in bytes: 17 is an unsigned byte, 18 an unsigned 16-bit word, 20
 * an unsigned 32-bit word, 21 five bytes, 36 a signed 32-bit word. Fields are big-endian, as the
 * frames are. A field that runs past the end reads as null.
 */
public class BitReader {

    public static final byte[] EMPTY = new byte[0];

    public final byte[] data;

    public BitReader(byte[] data) {
        // A null array becomes empty, so every read returns null, the length is 0 and readString
        // gives "".
        this.data = data != null ? data : EMPTY;
    }

    public int length() {
        return data.length;
    }

    public Long readLong(int format, int offset) {
        int size = format & 0x0F;
        // A negative offset or a field past the end gives null, not an exception. A format whose
        // low nibble is 0 reads as 0.
        if (offset < 0 || offset + size > data.length) {
            return null;
        }
        long value = 0;
        for (int i = 0; i < size; i++) {
            value = (value << 8) | (data[offset + i] & 0xFF);
        }
        // Sign extension moves the field's top bit up to bit 63 and shifts it back arithmetically.
        // For example, format 36 over ff ff ff fe shifts by 32 and gives -2.
        if ((format >> 4) == 2) {
            int shift = 64 - size * 8;
            value = (value << shift) >> shift;
        }
        return value;
    }

    public Integer read(int format, int offset) {
        Long value = readLong(format, offset);
        // Only the low 32 bits are kept, so an unsigned 32-bit field above 2147483647 comes out
        // negative: ff ff ff ff reads as -1.
        return value == null ? null : (int) (long) value;
    }

    public Integer readValue(int format, int offset) {
        return read(format, offset);
    }

    /**
     * All bytes as lower-case hex.
     */
    public String readHex() {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format(Locale.ROOT, "%02x", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * The bytes from offset on as UTF-8 text.
     */
    public String readString(int offset) {
        if (offset >= data.length) {
            return "";
        }
        return new String(data, offset, data.length - offset, StandardCharsets.UTF_8);
    }

    public String toHexString() {
        return readHex();
    }
}
