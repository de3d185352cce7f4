// Stand-in for a firmware release of the lock, which is not on these machines: a small update
// package in the layout the DFU library reads — manifest.json naming an application image and
// its init packet.
package standin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
        byte[] image = new byte[size];
        for (int i = 0; i < size; i++) {
            image[i] = (byte) (i * 31 + 7);
        }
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
