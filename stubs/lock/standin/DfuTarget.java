// Stand-in for the Bluetooth door lock, which is not on these machines: the device side of its
// firmware update, Nordic's Secure DFU service as the DFU library drives it. The phone selects,
// creates, fills (through the packet characteristic), checks and executes the init packet
// (command object) and then the firmware in data objects; the checksums are CRC-32 of the bytes
// received. Once the last data object is executed and no further object follows, the lock takes
// the new firmware and restarts, which ends the link.
package standin;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;
import java.util.zip.CRC32;

class DfuTarget {

    static final UUID SERVICE = UUID.fromString("0000fe59-0000-1000-8000-00805f9b34fb");
    static final UUID CONTROL_POINT = UUID.fromString("8ec90001-f315-4f60-9fb8-838830daea50");
    static final UUID PACKET = UUID.fromString("8ec90002-f315-4f60-9fb8-838830daea50");

    private static final int COMMAND = 1;
    private static final int DATA = 2;
    private static final int[] MAX_SIZE = {0, 256, 4096};
    private static final int RESPONSE = 0x60;
    private static final int SUCCESS = 1;
    private static final int NOT_SUPPORTED = 2;
    private static final long RESTART_AFTER_MS = 1500;

    private final LockStandIn lock;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ByteArrayOutputStream[] received = {null, new ByteArrayOutputStream(), new ByteArrayOutputStream()};
    private int current = COMMAND;
    private final Runnable restart = this::restart;

    DfuTarget(LockStandIn lock) {
        this.lock = lock;
    }

    void onPacket(byte[] value) {
        received[current].write(value, 0, value.length);
    }

    /**
     * Answers one control point request.
     */
    byte[] onControl(byte[] request) {
        int opCode = request[0] & 0xFF;
        switch (opCode) {
            case 0x01: // create object: type, size
                handler.removeCallbacks(restart);
                current = request[1];
                if (current == COMMAND) {
                    received[COMMAND].reset();
                }
                return answer(opCode, SUCCESS, 0).array();
            // The receipt value is ignored and no receipt notification is ever sent, unlike the
            // Secure DFU bootloader.
            case 0x02: // packet receipt notifications
                return answer(opCode, SUCCESS, 0).array();
            case 0x03: // checksum of what was received of the current type
                return answer(opCode, SUCCESS, 8).putInt(received[current].size()).putInt(crc(current)).array();
            // Execute always succeeds without validating the init packet or the data, unlike the
            // bootloader.
            case 0x04: // execute
                if (current == DATA) {
                    handler.postDelayed(restart, RESTART_AFTER_MS);
                }
                return answer(opCode, SUCCESS, 0).array();
            case 0x06: // select object: type
                int type = request[1];
                return answer(opCode, SUCCESS, 12).putInt(MAX_SIZE[type]).putInt(received[type].size())
                        .putInt(crc(type)).array();
            default:
                return answer(opCode, NOT_SUPPORTED, 0).array();
        }
    }

    private static ByteBuffer answer(int opCode, int result, int extra) {
        return ByteBuffer.allocate(3 + extra).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) RESPONSE).put((byte) opCode).put((byte) result);
    }

    private int crc(int type) {
        CRC32 crc = new CRC32();
        crc.update(received[type].toByteArray());
        return (int) crc.getValue();
    }

    private void restart() {
        lock.firmware = received[DATA].toByteArray();
        received[COMMAND].reset();
        received[DATA].reset();
        current = COMMAND;
        lock.dropLink();
    }
}
