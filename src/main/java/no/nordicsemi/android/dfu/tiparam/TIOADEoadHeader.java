package no.nordicsemi.android.dfu.tiparam;

import java.util.Arrays;

/**
 * The fields of a TI OAD image header that the image notify request sends, read from the start of
 * the image: identification value (bytes 0-7), BIM version (12), header version (13), image
 * information (16-19), image length (24-27, little-endian) and software version (32-35).
 */
public class TIOADEoadHeader {

    private static final int HEADER_LENGTH = 36;

    public final byte[] TIOADEoadImageIdentificationValue;
    public final byte TIOADEoadBIMVersion;
    public final byte TIOADEoadImageHeaderVersion;
    public final byte[] TIOADEoadImageInformation;
    public final int TIOADEoadImageLength;
    public final byte[] TIOADEoadImageSoftwareVersion;

    private final int imageSize;

    public TIOADEoadHeader(byte[] imageData) {
        // An image shorter than 36 bytes is padded with zeros so the reads below stay in range;
        // validateImage still rejects it through imageSize.
        byte[] header = Arrays.copyOf(imageData, Math.max(imageData.length, HEADER_LENGTH));
        imageSize = imageData.length;
        TIOADEoadImageIdentificationValue = Arrays.copyOfRange(header, 0, 8);
        TIOADEoadBIMVersion = header[12];
        TIOADEoadImageHeaderVersion = header[13];
        TIOADEoadImageInformation = Arrays.copyOfRange(header, 16, 20);
        // Each byte is masked so a byte of 0x80 or above adds no sign bits; bytes 00 10 00 00 give
        // 0x1000, which is 4096.
        TIOADEoadImageLength = (header[24] & 0xFF) | (header[25] & 0xFF) << 8
                | (header[26] & 0xFF) << 16 | (header[27] & 0xFF) << 24;
        TIOADEoadImageSoftwareVersion = Arrays.copyOfRange(header, 32, 36);
    }

    /**
     * True when the image holds a whole header and no more bytes than its length field says.
     */
    public boolean validateImage() {
        // The length field is read as unsigned, so a value with the top bit set counts as a large
        // length rather than a negative one.
        return imageSize >= HEADER_LENGTH && imageSize <= (TIOADEoadImageLength & 0xFFFFFFFFL);
    }
}
