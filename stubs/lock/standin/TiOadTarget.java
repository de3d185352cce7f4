// Stand-in for the Bluetooth door lock, which is not on these machines: the device side of the
// firmware update of a lock with a TI chip, TI's over-the-air download (OAD) service in the layout
// the plug-in's TI client reads (little-endian). The control characteristic answers the block
// size (0x01, 16 bits with the 4-byte block number), the device type (0x10, type, 0) and the
// start (0x03) with the request of block 0. The image header written to the image notify
// characteristic is answered there with status 0, or 1 when it is not whole. Each block written
// (block number, 32 bits, then its image bytes) is kept and answered on the control
// characteristic by the request of the next one (0x12, status 0, block number) until the header's
// image length has arrived, which is answered with status 14 (download complete). On the enable
// command (0x04) the lock takes the image, answers (0x04, 0, status 0) and restarts a moment
// later, which ends the link.
package standin;

import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

class TiOadTarget {

    static final UUID SERVICE = UUID.fromString("f000ffc0-0451-4000-b000-000000000000");
    static final UUID IMAGE_NOTIFY = UUID.fromString("f000ffc1-0451-4000-b000-000000000000");
    static final UUID BLOCK_REQUEST = UUID.fromString("f000ffc2-0451-4000-b000-000000000000");
    static final UUID CONTROL = UUID.fromString("f000ffc5-0451-4000-b000-000000000000");

    private static final int BLOCK_SIZE = 244;
    private static final int HEADER_SIZE = 22;
    private static final int IMAGE_LENGTH_AT = 14;
    private static final int DEVICE_TYPE = 0x08;
    private static final int DOWNLOAD_COMPLETE = 14;
    private static final long RESTART_AFTER_MS = 1500;

    private final LockStandIn lock;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private byte[] image = new byte[0];
    private int received;

    TiOadTarget(LockStandIn lock) {
        this.lock = lock;
    }

    /**
     * Answers one write to the OAD service, or returns null when nothing is answered.
     */
    byte[] onWrite(UUID characteristic, byte[] value) {
        ByteBuffer in = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN);
        if (characteristic.equals(IMAGE_NOTIFY)) {
            // Only the header's length is checked here, so any 22-byte header is accepted; TI's
            // OAD target also checks the header's contents, such as the image identification, and
            // can refuse it.
            if (value.length != HEADER_SIZE) {
                return new byte[]{1};
            }
            image = new byte[in.getInt(IMAGE_LENGTH_AT)];
            received = 0;
            return new byte[]{0};
        }
        if (characteristic.equals(BLOCK_REQUEST)) {
            int block = in.getInt(0);
            System.arraycopy(value, 4, image, block * (BLOCK_SIZE - 4), value.length - 4);
            received += value.length - 4;
            return blockRequest(received >= image.length ? DOWNLOAD_COMPLETE : 0, block + 1);
        }
        switch (value[0]) {
            case 0x01:
                return ByteBuffer.allocate(3).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0x01)
                        .putShort((short) BLOCK_SIZE).array();
            case 0x10:
                return new byte[]{0x10, DEVICE_TYPE, 0};
            case 0x03:
                return blockRequest(0, 0);
            case 0x04:
                lock.firmware = image;
                handler.postDelayed(lock::dropLink, RESTART_AFTER_MS);
                return new byte[]{0x04, 0, 0};
            default:
                return null;
        }
    }

    private static byte[] blockRequest(int status, int block) {
        return ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0x12).put((byte) status)
                .putInt(block).array();
    }
}
