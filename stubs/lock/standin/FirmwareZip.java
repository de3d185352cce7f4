// Stand-in for a firmware release of the lock, which is not on these machines: a small update
// package in the layout the DFU library reads — manifest.json naming an application image and
// its init packet. For a lock with a TI chip the image starts with TI's OAD image header.
package standin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FirmwareZip {

    /**
     * Writes an update package with an application image of this many bytes and returns the
     * image.
     */
    public static byte[] write(File file, int size) throws IOException {
        return write(file, size, false);
    }

    /**
     * The same, and with tiHeader the image (of at least 36 bytes) starts with the OAD header:
     * identification value, BIM and header versions, image information, image length and
     * software version.
     */
    public static byte[] write(File file, int size, boolean tiHeader) throws IOException {
        byte[] image = new byte[size];
        for (int i = 0; i < size; i++) {
            image[i] = (byte) (i * 31 + 7);
        }
        if (tiHeader) {
            ByteBuffer header = ByteBuffer.wrap(image).order(ByteOrder.LITTLE_ENDIAN);
            header.put("OAD IMG ".getBytes(StandardCharsets.US_ASCII)).put(12, (byte) 3).put(13, (byte) 1)
                    .putInt(16, 0x01000001).putInt(24, size).putInt(32, 0x00010002);
        }
        // The init packet is plain text here, unlike a Secure DFU package, whose init packet is an
        // encoded init command the bootloader checks.
        byte[] initPacket = ("init packet for " + size + " bytes").getBytes(StandardCharsets.US_ASCII);
        String manifest = "{\"manifest\":{\"application\":{\"bin_file\":\"application.bin\",\"dat_file\":\"application.dat\"}}}";
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            entry(zip, "manifest.json", manifest.getBytes(StandardCharsets.UTF_8));
            entry(zip, "application.bin", image);
            entry(zip, "application.dat", initPacket);
        }
        return image;
    }

    /**
     * Stored, with size and checksum in the entry header, which the DFU library reads.
     */
    private static void entry(ZipOutputStream zip, String name, byte[] bytes) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        CRC32 crc = new CRC32();
        crc.update(bytes);
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(bytes.length);
        entry.setCompressedSize(bytes.length);
        entry.setCrc(crc.getValue());
        zip.putNextEntry(entry);
        zip.write(bytes);
        zip.closeEntry();
    }
}
