// Stand-in for the Bluetooth door lock, which is not on these machines: its radio side under
// Robolectric's Bluetooth shadows. It advertises the lock and answers each GATT connection with
// the lock's service and its firmware update service (Secure DFU, or TI's OAD on a TI lock). On
// the lock's service it joins the phone's writes into packets, opens and seals them with the
// lock's AES key, and sends the lock's answers back as notifications; what the lock answers is
// decided by LockStandIn, and the update service by DfuTarget or TiOadTarget.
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.shadows.ShadowBluetoothGatt;

import om.example.hxjblinklibrary.parse.BleResponseParser;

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
    private final List<Peer> peers = new ArrayList<>();
    /** The connection the phone last sent a lock frame on, which the lock answers on. */
    private Peer lockPeer;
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
        ByteBuffer adv = ByteBuffer.allocate(3 + 2 + name.length + 2 + 2 + 9);
        adv.put((byte) 2).put((byte) 0x01).put((byte) 0x06);
        adv.put((byte) (name.length + 1)).put((byte) 0x09).put(name);
        adv.put((byte) 12).put((byte) 0xFF).put((byte) COMPANY_ID).put((byte) (COMPANY_ID >> 8));
        adv.put(BleResponseParser.hexStringToBytes(lock.mac));
        adv.put((byte) ((lock.added ? 1 : 2) | 4));
        adv.put((byte) lock.chipType).put((byte) lock.lockType);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(adv.array()), -58,
                SystemClock.elapsedRealtimeNanos());
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(result);
    }

    boolean connected() {
        return !peers.isEmpty();
    }

    private void onNewGattConnection(BluetoothGatt gatt) {
        if (lock.silent) {
            return;
        }
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = notifying(NOTIFY);
        service.addCharacteristic(writable(WRITE));
        service.addCharacteristic(notify);
        BluetoothGattService dfu;
        BluetoothGattCharacteristic controlPoint;
        if (lock.tiOad) {
            dfu = new BluetoothGattService(TiOadTarget.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            controlPoint = notifying(TiOadTarget.CONTROL);
            BluetoothGattCharacteristic imageNotify = notifying(TiOadTarget.IMAGE_NOTIFY);
            dfu.addCharacteristic(imageNotify);
            dfu.addCharacteristic(writable(TiOadTarget.BLOCK_REQUEST));
            shadow.allowCharacteristicNotification(imageNotify);
        } else {
            dfu = new BluetoothGattService(DfuTarget.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            controlPoint = notifying(DfuTarget.CONTROL_POINT);
            dfu.addCharacteristic(writable(DfuTarget.PACKET));
        }
        dfu.addCharacteristic(controlPoint);
        shadow.addDiscoverableService(service);
        shadow.addDiscoverableService(dfu);
        shadow.allowCharacteristicNotification(notify);
        shadow.allowCharacteristicNotification(controlPoint);
        Peer peer = new Peer(gatt, shadow.getGattCallback(), notify, controlPoint);
        shadow.setGattCallback(peer);
        if (peers.isEmpty()) {
            lock.onConnected();
        }
        peers.add(peer);
        handler.postDelayed(() -> shadow.notifyConnection(lock.address()), 30);
    }

    private static BluetoothGattCharacteristic writable(UUID uuid) {
        return new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
    }

    private static BluetoothGattCharacteristic notifying(UUID uuid) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        return characteristic;
    }

    /**
     * The lock ends every link, as when it goes out of range or restarts.
     */
    void drop() {
        for (Peer peer : new ArrayList<>(peers)) {
            shadowOf(peer.gatt).notifyDisconnection(lock.address());
        }
    }

    /**
     * Sends one lock frame, sealed with the key when asked, as notifications of at most 20 bytes.
     * Frames follow each other 20 ms apart, in order.
     */
    void send(byte[] frame, boolean encrypted) {
        if (lockPeer == null) {
            return;
        }
        byte[] body = encrypted ? aes(Cipher.ENCRYPT_MODE, frame) : frame;
        ByteBuffer packet = ByteBuffer.allocate(3 + body.length);
        packet.put((byte) (encrypted ? 2 : 1)).putShort((short) body.length).put(body);
        notify(lockPeer, lockPeer.notify, packet.array());
    }

    private void notify(Peer peer, BluetoothGattCharacteristic characteristic, byte[] bytes) {
        long at = Math.max(SystemClock.uptimeMillis() + 20, nextSendAt + 20);
        nextSendAt = at;
        for (int offset = 0; offset < bytes.length; offset += NOTIFICATION_SIZE) {
            byte[] part = Arrays.copyOfRange(bytes, offset, Math.min(bytes.length, offset + NOTIFICATION_SIZE));
            handler.postAtTime(() -> {
                if (peers.contains(peer)) {
                    changed(peer, characteristic, part);
                }
            }, at);
        }
    }

    /**
     * A notification, delivered as Android does: the value is also left on the characteristic.
     */
    private static void changed(Peer peer, BluetoothGattCharacteristic characteristic, byte[] value) {
        characteristic.setValue(value);
        peer.app.onCharacteristicChanged(peer.gatt, characteristic, value);
    }

    private void onLockWrite(Peer peer, byte[] value) {
        lockPeer = peer;
        peer.incoming.write(value, 0, value.length);
        byte[] buffer = peer.incoming.toByteArray();
        if (buffer.length < 3) {
            return;
        }
        int length = (buffer[1] & 0xFF) << 8 | (buffer[2] & 0xFF);
        if (buffer.length < 3 + length) {
            return;
        }
        peer.incoming.reset();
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

    private void onDfuWrite(Peer peer, BluetoothGattCharacteristic characteristic, byte[] value) {
        if (characteristic.getUuid().equals(DfuTarget.PACKET)) {
            lock.dfu.onPacket(value);
            return;
        }
        byte[] response = lock.tiOad ? lock.oad.onWrite(characteristic.getUuid(), value) : lock.dfu.onControl(value);
        // The OAD image header is answered on its own characteristic.
        BluetoothGattCharacteristic answerOn = characteristic.getUuid().equals(TiOadTarget.IMAGE_NOTIFY)
                ? characteristic : peer.controlPoint;
        if (response != null) {
            // A control point answer fits one notification. The OAD answers come a connection
            // interval later, as a radio brings them, while the phone may write its next op code.
            handler.postDelayed(() -> {
                if (peers.contains(peer)) {
                    changed(peer, answerOn, response);
                }
            }, lock.tiOad ? 30 : 5);
        }
    }

    private byte[] aes(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(BleResponseParser.hexStringToBytes(lock.aesKey), "AES"));
            return cipher.doFinal(data);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One GATT connection: it sits between the shadow GATT and the phone's callback, hands each
     * write to the lock or to the update service, and passes every callback on later on the main
     * looper, as a radio would.
     */
    private class Peer extends BluetoothGattCallback {
        private final BluetoothGatt gatt;
        private final BluetoothGattCallback app;
        private final BluetoothGattCharacteristic notify;
        private final BluetoothGattCharacteristic controlPoint;
        private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();

        Peer(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic notify,
             BluetoothGattCharacteristic controlPoint) {
            this.gatt = gatt;
            this.app = app;
            this.notify = notify;
            this.controlPoint = controlPoint;
        }

        private void later(Runnable runnable) {
            handler.post(runnable);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && peers.remove(this)) {
                if (lockPeer == this) {
                    lockPeer = null;
                    lock.onDisconnected();
                }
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
                if (characteristic.getUuid().equals(WRITE)) {
                    onLockWrite(this, value);
                } else {
                    onDfuWrite(this, characteristic, value);
                }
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
