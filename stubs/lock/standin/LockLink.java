// Stand-in for the Bluetooth door lock, which is not on these machines: its radio side under
// Robolectric's Bluetooth shadows. It advertises the lock, answers a GATT connection with the
// lock's service, joins the phone's writes into packets, opens and seals them with the lock's
// AES key, and sends the lock's answers back as notifications. What the lock answers is decided
// by LockStandIn.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.shadows.ShadowBluetoothGatt;

class LockLink {

    static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int NOTIFICATION_SIZE = 20;
    private static final int COMPANY_ID = 0x0A2B;

    private final LockStandIn lock;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private long nextSendAt;

    LockLink(LockStandIn lock) {
        this.lock = lock;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice(lock.address());
        shadowOf(device).setGattConnectionInterceptor(this::onNewGattConnection);
        shadowOf(device).setName(LockStandIn.NAME);
    }

    /**
     * Puts the lock's advertisement where a scan finds it: its name and manufacturer data with
     * the MAC, the state bits (paired, discoverable, new protocol), chip type and lock type.
     */
    void advertise() {
        byte[] name = LockStandIn.NAME.getBytes();
        byte[] mac = hex(lock.mac);
        ByteBuffer adv = ByteBuffer.allocate(3 + 2 + name.length + 2 + 2 + 9);
        adv.put((byte) 2).put((byte) 0x01).put((byte) 0x06);
        adv.put((byte) (name.length + 1)).put((byte) 0x09).put(name);
        adv.put((byte) 12).put((byte) 0xFF).put((byte) COMPANY_ID).put((byte) (COMPANY_ID >> 8));
        adv.put(mac);
        adv.put((byte) ((lock.added ? 1 : 2) | 4));
        adv.put((byte) lock.chipType).put((byte) lock.lockType);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(adv.array()), -58,
                SystemClock.elapsedRealtimeNanos());
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(result);
    }

    boolean connected() {
        return gatt != null;
    }

    private void onNewGattConnection(BluetoothGatt newGatt) {
        if (lock.silent) {
            return;
        }
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Peer());
        gatt = newGatt;
        notifyCharacteristic = notify;
        incoming.reset();
        lock.onConnected();
        handler.postDelayed(() -> shadow.notifyConnection(lock.address()), 30);
    }

    /**
     * The lock ends the link, as when it goes out of range.
     */
    void drop() {
        if (gatt != null) {
            shadowOf(gatt).notifyDisconnection(lock.address());
        }
    }

    /**
     * Sends one frame, sealed with the key when asked, as notifications of at most 20 bytes.
     * Frames follow each other 20 ms apart, in order.
     */
    void send(byte[] frame, boolean encrypted) {
        if (gatt == null) {
            return;
        }
        byte[] body = encrypted ? aes(Cipher.ENCRYPT_MODE, frame) : frame;
        ByteBuffer packet = ByteBuffer.allocate(3 + body.length);
        packet.put((byte) (encrypted ? 2 : 1)).putShort((short) body.length).put(body);
        byte[] bytes = packet.array();
        BluetoothGatt target = gatt;
        BluetoothGattCallback callback = app;
        long at = Math.max(SystemClock.uptimeMillis() + 20, nextSendAt + 20);
        nextSendAt = at;
        for (int offset = 0; offset < bytes.length; offset += NOTIFICATION_SIZE) {
            byte[] part = Arrays.copyOfRange(bytes, offset, Math.min(bytes.length, offset + NOTIFICATION_SIZE));
            handler.postAtTime(() -> {
                if (gatt == target) {
                    callback.onCharacteristicChanged(target, notifyCharacteristic, part);
                }
            }, at);
        }
    }

    private void onWritten(byte[] value) {
        incoming.write(value, 0, value.length);
        byte[] buffer = incoming.toByteArray();
        if (buffer.length < 3) {
            return;
        }
        int length = (buffer[1] & 0xFF) << 8 | (buffer[2] & 0xFF);
        if (buffer.length < 3 + length) {
            return;
        }
        incoming.reset();
        byte[] body = Arrays.copyOfRange(buffer, 3, 3 + length);
        if (buffer[0] != 2) {
            lock.onFrame(body, false);
            return;
        }
        byte[] frame;
        try {
            frame = aes(Cipher.DECRYPT_MODE, body);
        } catch (IllegalStateException e) {
            // Sealed under another key: the lock cannot read it and says so in plain.
            lock.onUnreadableFrame();
            return;
        }
        lock.onFrame(frame, true);
    }

    private byte[] aes(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(hex(lock.aesKey), "AES"));
            return cipher.doFinal(data);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Sits between the shadow GATT and the phone's callback: hands each write to the lock, and
     * passes every callback on later on the main looper, as a radio would.
     */
    private class Peer extends BluetoothGattCallback {

        private void later(Runnable runnable) {
            handler.post(runnable);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && g == gatt) {
                gatt = null;
                lock.onDisconnected();
            }
            later(() -> app.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            later(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue().clone();
            later(() -> {
                app.onCharacteristicWrite(g, characteristic, status);
                onWritten(value);
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            later(() -> app.onCharacteristicRead(g, characteristic, value, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            later(() -> app.onDescriptorWrite(g, descriptor, status));
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status, byte[] value) {
            later(() -> app.onDescriptorRead(g, descriptor, status, value));
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            later(() -> app.onMtuChanged(g, mtu, status));
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            later(() -> app.onReadRemoteRssi(g, rssi, status));
        }

        @Override
        public void onPhyUpdate(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            later(() -> app.onPhyUpdate(g, txPhy, rxPhy, status));
        }

        @Override
        public void onPhyRead(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            later(() -> app.onPhyRead(g, txPhy, rxPhy, status));
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt g, int status) {
            later(() -> app.onReliableWriteCompleted(g, status));
        }

        @Override
        public void onServiceChanged(BluetoothGatt g) {
            later(() -> app.onServiceChanged(g));
        }
    }
}
