package no.nordicsemi.android.dfu.tiparam;

/**
 * Helpers of TI's over-the-air download (OAD) format, which is little-endian.
 */
public class TIOADEoadDefinitions {

    /**
     * Byte number index (0 is the lowest) of a 32-bit value.
     */
    public static byte GET_BYTE_FROM_UINT32(int value, int index) {
        // Example: value 0x11223344 with index 1 gives 0x33, with index 0 gives 0x44.
        return (byte) (value >> (8 * index));
    }
}
