/*
 * Checks the lock link's framing and result rules: BleConnection.pack and unpack with and without
 * an AES key, PacketMerger joining a packet split over notifications, when Response counts as
 * successful, and the failure text connectBle gives when Bluetooth is off.
 */
package om.example.hxjblinklibrary.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;


import com.example.hxjblinklibrary.R;
import com.example.hxjblinklibrary.blinkble.entity.Response;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BlinkyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BlinkyAuthAction;
import com.example.hxjblinklibrary.blinkble.profile.client.FunCallback;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import no.nordicsemi.android.ble.data.DataStream;

@RunWith(RobolectricTestRunner.class)
public class BleConnectionTest {

    /**
     * 32 hex characters, a 16-byte key.
     */
    private static final String KEY = "00112233445566778899aabbccddeeff";

    @Test
    public void frameSurvivesEncryptionWithTheDnaKeyAndFailsUnderAnother() throws Exception {
        byte[] frame = new byte[30];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = (byte) i;
        }
        // The asserts fix the layout: byte 0 is the mode, bytes 1 and 2 give the length of the
        // rest big-endian, and the payload follows.
        byte[] packet = BleConnection.pack(frame, KEY);
        assertEquals(BleConnection.MODE_AES, packet[0]);
        assertEquals(packet.length - 3, (packet[1] & 0xFF) << 8 | (packet[2] & 0xFF));
        // Under a key the payload must not equal the plain frame.
        assertFalse(Arrays.equals(frame, Arrays.copyOfRange(packet, 3, 3 + frame.length)));
        assertArrayEquals(frame, BleConnection.unpack(packet, KEY));
        // A wrong key must throw GeneralSecurityException rather than return wrong bytes.
        try {
            BleConnection.unpack(packet, "ffeeddccbbaa99887766554433221100");
            fail("a wrong key must not decrypt");
        } catch (GeneralSecurityException expected) {
        }
        // A null key gives plain mode, and unpack with null returns the frame unchanged.
        byte[] plain = BleConnection.pack(frame, null);
        assertEquals(BleConnection.MODE_PLAIN, plain[0]);
        assertArrayEquals(frame, BleConnection.unpack(plain, null));
    }

    @Test
    public void replySplitOverNotificationsIsJoinedOnceWhole() throws Exception {
        // The packed 45-byte frame is cut into 20-byte notifications; merge must return true only
        // for the last part, when the stream holds the whole packet.
        byte[] packet = BleConnection.pack(new byte[45], KEY);
        BleConnection.PacketMerger merger = new BleConnection.PacketMerger();
        DataStream stream = new DataStream();
        int index = 0;
        for (int offset = 0; offset < packet.length; offset += 20, index++) {
            byte[] part = Arrays.copyOfRange(packet, offset, Math.min(packet.length, offset + 20));
            boolean whole = merger.merge(stream, part, index);
            assertEquals(offset + 20 >= packet.length, whole);
        }
        // Three parts means the packed length lies between 41 and 60 bytes.
        assertEquals(3, index);
        assertArrayEquals(packet, stream.toByteArray());
    }

    @Test
    public void responseIsSuccessfulOnlyForStatusOne() {
        // Only status 1 counts as success, and a success has no message.
        Response<String> ok = Response.success(1, "body", "a1b2c3d4e5f6");
        assertTrue(ok.isSuccessful());
        assertEquals(1, ok.code());
        assertNull(ok.message());
        // An error keeps the status as its code, has no body and builds its message from the
        // command in hex and the status.
        Response<String> error = Response.error(0x17, 225, "a1b2c3d4e5f6");
        assertFalse(error.isSuccessful());
        assertEquals(225, error.code());
        assertNull(error.body());
        assertEquals("command 0x17 failed with status 225", error.message());
    }

    @Test
    public void bluetoothOffIsReportedWithTheResourceText() {
        Context context = RuntimeEnvironment.getApplication();
        // Bluetooth is off before the controller is built; the failure is read straight after
        // connectBle with no idling, so it must arrive before connectBle returns.
        BluetoothAdapter.getDefaultAdapter().disable();
        BlinkyLockController controller = new BlinkyLockController(context);
        BlinkyAction action = new BlinkyAction();
        action.setBaseAuthAction(new BlinkyAuthAction.Builder().mac("a1b2c3d4e5f6").build());
        // A one-element array lets the anonymous callback store the failure for the asserts.
        Throwable[] failure = new Throwable[1];
        controller.connectBle(action, new FunCallback() {
            @Override
            public void onResponse(Response response) {
                fail("no response expected");
            }

            @Override
            public void onFailure(Throwable t) {
                failure[0] = t;
            }
        });
        assertEquals("Bluetooth is turned off", failure[0].getMessage());
        assertEquals(context.getString(R.string.ble_disable), failure[0].getMessage());
    }
}
