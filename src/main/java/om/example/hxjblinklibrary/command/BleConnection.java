package om.example.hxjblinklibrary.command;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.example.hxjblinklibrary.blinkble.entity.Response;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BlinkyAuthAction;
import com.example.hxjblinklibrary.blinkble.profile.client.IHxBleSecureAuth;
import com.example.hxjblinklibrary.blinkble.profile.client.LinkCallBack;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.data.DataMerger;
import no.nordicsemi.android.ble.data.DataStream;
import om.example.hxjblinklibrary.data.BitReader;
import om.example.hxjblinklibrary.frame.ByteFrame;
import om.example.hxjblinklibrary.keys.SequenceCounter;
import om.example.hxjblinklibrary.parse.BleResponseParser;
import om.example.hxjblinklibrary.parse.ResponseParser;

/**
 * The BLE link to one lock. It finds the lock's service, enables notifications, writes each frame
 * and reads the replies, runs the handshake that authorises the phone and sends the pending
 * command once it is authorised.
 * <p>
 * GATT: service {@link #SERVICE_UUID}; the phone writes to {@link #WRITE_UUID} and the lock
 * notifies on {@link #NOTIFY_UUID}. Each frame goes over the air as a packet: a mode byte (1 plain,
 * 2 AES-128/ECB/PKCS#5 under the lock's DNA key), a big-endian 16-bit body length and the body,
 * split into writes or notifications of at most MTU - 3 bytes. A frame is 13 header bytes (4
 * reserved, sequence number, flag, command code, status, flags, 16-bit data length, 16-bit command
 * version) and its fields; a reply has the same header, its status 1 for success, and its payload
 * after byte 13.
 */
public class BleConnection extends BleManager {

    private static final String TAG = "BleConnection";

    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");

    /**
     * unpack treats any mode byte other than MODE_AES as plain, so only the value 2 ever triggers
     * decryption.
     */
    public static final int MODE_PLAIN = 1;
    public static final int MODE_AES = 2;

    /** Pairing request: the lock answers with its DNA info. */
    public static final int CMD_PAIR = 0xC6;
    /** Handshake step 2 without a secure auth object: key group, auth code and the lock's challenge. */
    public static final int CMD_AUTH_CODE = 0xF1;
    /** A frame the lock sends unasked: its payload is an event report. */
    public static final int CMD_EVENT_REPORT = 0xB0;

    /**
     * Builds the pending command's frame once the link is authorised; null when there is nothing
     * to send. mac is the connected lock's.
     */
    public interface CommandBuilder {
        ByteFrame build(String mac);
    }

    /**
     * Holds the DNA key used both to encrypt writes and to decrypt notifications; MODE_AES sends
     * need it set.
     */
    public BlinkyAuthAction authAction;
    /**
     * Set true only by the handshake and cleared by onServicesInvalidated, so every new connection
     * needs a new handshake.
     */
    public boolean authorized;
    public boolean authorizing;
    /** Which handshake reply is awaited: 0 for step 1, 1 for step 2, 2 for step 3. */
    public int authStage;
    public int requestId;
    public CommandBuilder commandBuilder;
    /** Receives the lock's event reports. */
    public LinkCallBack linkCallBack;

    private BleMarker listener;
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic notifyCharacteristic;

    public BleConnection(Context context) {
        super(context);
    }

    public void setListener(BleMarker listener) {
        this.listener = listener;
    }

    @Override
    protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
        // Both characteristics must be present; otherwise BleManager treats the device as not
        // supported.
        BluetoothGattService service = gatt.getService(SERVICE_UUID);
        if (service != null) {
            writeCharacteristic = service.getCharacteristic(WRITE_UUID);
            notifyCharacteristic = service.getCharacteristic(NOTIFY_UUID);
        }
        return writeCharacteristic != null && notifyCharacteristic != null;
    }

    @Override
    protected void initialize() {
        // onPacket receives packets rebuilt by PacketMerger, not single MTU-sized notifications.
        setNotificationCallback(notifyCharacteristic)
                .merge(new PacketMerger())
                .with((device, data) -> onPacket(device, data.getValue()));
        enableNotifications(notifyCharacteristic).enqueue();
    }

    @Override
    protected void onServicesInvalidated() {
        // Dropped so a later connection looks them up again instead of using ones from a closed
        // GATT.
        writeCharacteristic = null;
        notifyCharacteristic = null;
        authorized = false;
        authorizing = false;
    }

    /**
     * The lock's MAC as the library names locks: lower case without colons; null for no device.
     */
    public String getAddressKey(BluetoothDevice device) {
        // Example: "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff".
        return device != null ? device.getAddress().replace(":", "").toLowerCase() : null;
    }

    /**
     * Hands a result to the listener under the command code it answers; -1 ends the request, and
     * ends a handshake in progress.
     */
    public void notifyResult(BluetoothDevice device, Response response, int code) {
        // Any failure ends a handshake in progress, so later replies are no longer treated as
        // handshake steps.
        if (code == -1) {
            authorizing = false;
        }
        if (listener != null) {
            listener.onResult(device, response, code);
        }
    }

    /**
     * Writes a frame; MODE_AES encrypts it under the auth action's DNA key.
     */
    public void sendCommand(ByteFrame frame, int mode) {
        String key = mode == MODE_AES ? authAction.getDnaKey() : null;
        try {
            writeCharacteristic(writeCharacteristic, pack(frame.getValue(), key),
                    BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT).split().enqueue();
        } catch (GeneralSecurityException e) {
            // Byte 6 of the frame is its command code; the failure is reported under 0xE0 and ends
            // the request with -1.
            notifyResult(getBluetoothDevice(), Response.error(frame.getValue()[6] & 0xFF, 0xE0,
                    getAddressKey(getBluetoothDevice())), -1);
        }
    }

    /**
     * Sends the pairing request of addDevice, in plain: the lock has no shared key yet.
     * deviceType picks the pairing variant; the phone's time and UTC offset go with it.
     */
    public void sendCommand(BlinkyAuthAction action, int deviceType) {
        authAction = action;
        ByteBuffer buffer = ByteBuffer.allocate(21);
        buffer.put(BleResponseParser.longToBytes(0L));
        buffer.put((byte) SequenceCounter.next());
        buffer.put((byte) 0x0);
        buffer.put((byte) CMD_PAIR);
        buffer.put((byte) 0x0);
        buffer.put((byte) 0x0);
        // The data length 8 is the 21-byte buffer minus the 13 header bytes; resizing a field
        // means changing both numbers.
        buffer.put(BleResponseParser.shortToBytes(8));
        // The 16-bit command version field of the header.
        buffer.put(BleResponseParser.shortToBytes(12));
        buffer.put((byte) deviceType);
        buffer.put(BleResponseParser.longToBytes(System.currentTimeMillis() / 1000L));
        buffer.put(BleResponseParser.timeZoneBytes());
        sendCommand(new ByteFrame(buffer.array()), MODE_PLAIN);
    }

    public void sendPendingCommand() {
        // commandBuilder must be set before this is called; it receives the lock's MAC in the
        // getAddressKey form.
        ByteFrame frame = commandBuilder.build(getAddressKey(getBluetoothDevice()));
        if (frame != null) {
            sendCommand(frame, keyMode());
        }
    }

    /**
     * Sends a handshake frame given as hex; step is the handshake step it belongs to.
     */
    public static void sendRawCommand(BleConnection owner, String hexFrame, int step) {
        Log.d(TAG, "handshake step " + step);
        // keyMode means handshake frames are encrypted whenever the auth action holds a DNA key.
        owner.sendCommand(new ByteFrame(BleResponseParser.hexStringToBytes(hexFrame)), owner.keyMode());
    }

    private int keyMode() {
        return authAction != null && !TextUtils.isEmpty(authAction.getDnaKey()) ? MODE_AES : MODE_PLAIN;
    }

    private void onPacket(BluetoothDevice device, byte[] packet) {
        String mac = getAddressKey(device);
        byte[] frame;
        try {
            // Decrypts with the same key sendCommand encrypts with; an encrypted reply while no
            // key is set fails here.
            frame = unpack(packet, authAction != null ? authAction.getDnaKey() : null);
        } catch (GeneralSecurityException e) {
            // The command code is unknown until the frame is decrypted, so the error goes out
            // under 0.
            notifyResult(device, Response.error(0, 0xE0, mac), -1);
            return;
        }
        // A frame shorter than the 13-byte header is dropped without notifying the listener.
        if (frame.length < 13) {
            return;
        }
        int cmd = frame[6] & 0xFF;
        int status = frame[7] & 0xFF;
        int flags = frame[8] & 0xFF;
        // Big-endian: bytes 0x00 and 0x02 give version 2.
        int version = (frame[11] & 0xFF) << 8 | (frame[12] & 0xFF);
        BitReader payload = new BitReader(Arrays.copyOfRange(frame, 13, frame.length));
        // Checked before the handshake state, so an unasked report during the handshake is never
        // taken as a handshake reply.
        if (cmd == CMD_EVENT_REPORT) {
            if (linkCallBack != null) {
                linkCallBack.onEventReport(payload.readHex(), version, mac);
            }
            return;
        }
        // While authorising, every reply is taken as the next handshake step, whatever its command
        // code.
        if (authorizing && !authorized) {
            onHandshakeReply(device, cmd, status, payload);
            return;
        }
        // Only status 1 is parsed; any other status becomes an error response carrying that
        // status.
        Response response = status == 1
                ? Response.success(cmd, ResponseParser.parseResponse(cmd, version, payload, flags), mac)
                : Response.error(cmd, status, mac);
        notifyResult(device, response, cmd);
    }

    /**
     * Without a secure auth object the handshake has two steps: the probe, answered with a
     * challenge, and the auth code frame, which authorises the phone. With one, its three
     * commands run in turn, each built from the lock's last reply.
     */
    private void onHandshakeReply(BluetoothDevice device, int cmd, int status, BitReader payload) {
        String mac = getAddressKey(device);
        if (status != 1) {
            notifyResult(device, Response.error(cmd, status, mac), -1);
            return;
        }
        IHxBleSecureAuth secureAuth = authAction.getSecureAuthObj();
        if (authStage == 0 && secureAuth != null) {
            secureAuth.getDeviceAuthCmd(payload.readHex(), mac, new DeviceAuthCallback(this, device));
        } else if (authStage == 0) {
            // Without a secure auth object, the raw challenge bytes go into the frame rather than
            // their hex text.
            new DeviceAuthCallback(this, device).callback(authCodeFrame(payload.data));
        } else if (authStage == 1 && secureAuth != null) {
            secureAuth.getAuthCmd(payload.readHex(), mac, new AuthCallback(this));
        } else {
            authorized = true;
            authorizing = false;
            // Sent only after authorized is set, so the reply to it is parsed as a normal
            // response.
            sendPendingCommand();
        }
    }

    /**
     * The auth code frame, in hex: the frame header under CMD_AUTH_CODE, then the key group id,
     * the auth code's length and bytes, and the lock's challenge as it came.
     */
    private String authCodeFrame(byte[] challenge) {
        byte[] authCode = TextUtils.isEmpty(authAction.getAuthCode())
                ? BitReader.EMPTY : BleResponseParser.hexStringToBytes(authAction.getAuthCode());
        byte[] header = BleResponseParser.buildAuthCodeFrame().getValue();
        // The 3 is the 2-byte key group id plus the length byte; a 13-byte header, 4-byte auth
        // code and 16-byte challenge need 36 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(header.length + 3 + authCode.length + challenge.length);
        buffer.put(header);
        buffer.put(BleResponseParser.shortToBytes(authAction.getKeyGroupId()));
        // One length byte: the cast keeps only the low 8 bits, so the auth code must be at most
        // 255 bytes.
        buffer.put((byte) authCode.length);
        buffer.put(authCode);
        buffer.put(challenge);
        return new BitReader(buffer.array()).readHex();
    }

    /**
     * A frame as sent over the air: mode, length and the frame, encrypted when a key is given.
     */
    public static byte[] pack(byte[] frame, String dnaKey) throws GeneralSecurityException {
        // A null or empty key means the frame is sent plain.
        boolean encrypted = !TextUtils.isEmpty(dnaKey);
        byte[] body = encrypted ? aes(Cipher.ENCRYPT_MODE, dnaKey, frame) : frame;
        ByteBuffer buffer = ByteBuffer.allocate(3 + body.length);
        buffer.put((byte) (encrypted ? MODE_AES : MODE_PLAIN));
        // The length is that of the body after encryption; PKCS#5 pads a 13-byte frame to 16 bytes
        // and a 16-byte frame to 32.
        buffer.put(BleResponseParser.shortToBytes(body.length));
        buffer.put(body);
        return buffer.array();
    }

    /**
     * The frame a reassembled packet carries; an encrypted one with no key or the wrong key
     * throws.
     */
    public static byte[] unpack(byte[] packet, String dnaKey) throws GeneralSecurityException {
        // Big-endian: bytes 0x00 and 0x20 give a body of 32 bytes; the packet must hold at least
        // the 3 leading bytes.
        int length = (packet[1] & 0xFF) << 8 | (packet[2] & 0xFF);
        // Bytes past 3 + length are ignored; a shorter packet is padded with zeros by copyOfRange.
        byte[] body = Arrays.copyOfRange(packet, 3, 3 + length);
        if (packet[0] != MODE_AES) {
            return body;
        }
        if (TextUtils.isEmpty(dnaKey)) {
            throw new GeneralSecurityException("encrypted frame and no DNA key");
        }
        return aes(Cipher.DECRYPT_MODE, dnaKey, body);
    }

    private static byte[] aes(int mode, String dnaKey, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The decoded key must be 16, 24 or 32 bytes, or init throws InvalidKeyException, which is
        // a GeneralSecurityException.
        cipher.init(mode, new SecretKeySpec(BleResponseParser.hexStringToBytes(dnaKey), "AES"));
        return cipher.doFinal(data);
    }

    /**
     * Joins the notifications of one packet: the first carries the length, and the packet is
     * whole once that many bytes have come.
     */
    public static class PacketMerger implements DataMerger {
        /**
         * Kept between calls, so one merger instance follows one packet at a time.
         */
        private int expected;

        @Override
        public boolean merge(DataStream output, byte[] lastPacket, int index) {
            // A missing notification never completes a packet.
            if (lastPacket == null) {
                return false;
            }
            if (index == 0) {
                // Example: a first piece starting 02 00 20 expects 3 + 32 = 35 bytes; a first
                // piece shorter than 3 gives no length and never completes.
                expected = lastPacket.length >= 3
                        ? 3 + ((lastPacket[1] & 0xFF) << 8 | (lastPacket[2] & 0xFF)) : Integer.MAX_VALUE;
            }
            output.write(lastPacket);
            // At least rather than exactly: extra bytes in the last piece still complete the
            // packet, and unpack ignores them.
            return output.size() >= expected;
        }
    }
}
