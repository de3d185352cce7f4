/*
 * Runs lock jobs through Host against a LockStandIn to check the link rules: a handshake under the
 * wrong AES key or an unknown auth code, which callbacks are released after their final reply, and
 * unlocking a lock found by scanning. unlockWith registers the auth and then unlocks with it,
 * returning the last result line; the controller tests then reuse that registered auth through
 * HXBLESDK directly.
 */
package om.example.hxjblinklibrary.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.example.hxjblinklibrary.blinkble.entity.Response;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BlinkyAction;
import com.example.hxjblinklibrary.blinkble.profile.client.FunCallback;
import com.talnevik.bleuniplugin.HXBLESDK;
import com.talnevik.bleuniplugin.HXLockBaseAuthManager;
import com.talnevik.bleuniplugin.PairingAndLinkTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import standin.Host;
import standin.LockStandIn;

/**
 * The link rules the lock jobs rest on: the handshake, the callback release rule and the scan
 * that finds a lock the phone does not know yet.
 */
@RunWith(RobolectricTestRunner.class)
public class BlinkyLockControllerTest {

    private static final String MAC = PairingAndLinkTest.MAC;
    private static final String KEY = PairingAndLinkTest.KEY;

    private Host host;
    private LockStandIn lock;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        lock = new LockStandIn(MAC, KEY);
    }

    /**
     * The same auth object is both registered and passed to unlock, so a test changes key or auth
     * code in one place.
     */
    private JSONObject unlockWith(String aesKey, String authCode) throws Exception {
        JSONObject auth = PairingAndLinkTest.auth(MAC, aesKey, authCode);
        host.call("HXBluetoothLockModule.setDeviceAuthInfo", auth);
        return PairingAndLinkTest.last(host.call("HXBluetoothLockModule.unlock", auth));
    }

    @Test
    public void handshakeUnderAnotherAesKeyFailsAsAWrongDnaKey() throws Exception {
        // A handshake under another key is reported as -800007, the code raw 0xE0 converts to, and
        // the lock records no unlock.
        assertEquals(-800007, unlockWith("ffeeddccbbaa99887766554433221100", "a1c3e5f7").getIntValue("statusCode"));
        assertTrue(lock.records.isEmpty());
    }

    @Test
    public void handshakeWithAnUnknownAuthCodeFailsAuthentication() throws Exception {
        // An auth code the lock does not know gives 225 unchanged, and no record is made.
        assertEquals(225, unlockWith(KEY, "01020304").getIntValue("statusCode"));
        assertTrue(lock.records.isEmpty());
    }

    @Test
    public void callbackIsReleasedOnlyAfterTheFinalReplyOfAListedCommand() throws Exception {
        // Unlocking first registers auth with this code and links the lock, so getBLEBaseAuth
        // below returns it for the SDK calls.
        unlockWith(KEY, "b2d4f6a8");
        HXBLESDK sdk = HXBLESDK.getInstance(RuntimeEnvironment.getApplication());
        BlinkyAction action = new BlinkyAction();
        action.setBaseAuthAction(HXLockBaseAuthManager.getInstance().getBLEBaseAuth(MAC));
        List<Integer> closeCodes = new ArrayList<>();
        // closeLock answers 1 once; the later link drop must not reach its callback, because it
        // was released after that final reply.
        sdk.closeLock(action, recorder(closeCodes));
        Host.idle(500);
        lock.dropLink();
        Host.idle(500);
        assertEquals(List.of(1), closeCodes);

        // 0x22 is not among the releasing codes: its callback also hears the link drop.
        List<Integer> hotelCodes = new ArrayList<>();
        // This callback is not released, so after its reply 1 it also gets the raw drop code
        // 0xFF05.
        sdk.bleGetHotelLockSystemParam(action, recorder(hotelCodes));
        Host.idle(1500);
        lock.dropLink();
        Host.idle(500);
        assertEquals(List.of(1, 0xFF05), hotelCodes);
    }

    /**
     * Failures are recorded as -1, so any unexpected failure shows up in the compared lists.
     */
    private static FunCallback recorder(List<Integer> codes) {
        return new FunCallback() {
            @Override
            public void onResponse(Response response) {
                codes.add(response.code());
            }

            @Override
            public void onFailure(Throwable t) {
                codes.add(-1);
            }
        };
    }

    @Test
    public void lockUnknownToThePhoneIsFoundByScanningThenConnected() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ShadowContextImpl context = Shadow.extract(application.getBaseContext());
        // Removes the Bluetooth system service from the app's base context, the condition this
        // test uses for a lock the phone does not know; unlock must still succeed with status 0
        // and leave one record.
        context.removeSystemService(Context.BLUETOOTH_SERVICE);
        assertEquals(0, unlockWith(KEY, "a1c3e5f7").getIntValue("statusCode"));
        assertEquals(1, lock.records.size());
    }
}
