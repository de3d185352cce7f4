package com.example.hxjblinklibrary.blinkble.profile.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;
import com.example.hxjblinklibrary.blinkble.entity.Response;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.ATConfigAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BlinkyAuthAction;
import com.example.hxjblinklibrary.blinkble.profile.client.FunCallback;
import com.talnevik.bleuniplugin.HXBLESDK;
import com.talnevik.bleuniplugin.HXLockBaseAuthManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import om.example.hxjblinklibrary.command.BleApi;
import standin.Host;
import standin.LockStandIn;

/**
 * The NB AT sequence's retry and error rules, mostly against a lock whose module has no SIM card:
 * every query but the IMEI then answers "+CME ERROR: 10".
 */
@RunWith(RobolectricTestRunner.class)
public class ATConfigHelperTest {

    static final String MAC = "a1b2c3d4e5f6";
    static final String KEY = "00112233445566778899aabbccddeeff";

    /**
     * sent and sentAt grow together, one entry per setATConfig call, so sentAt.get(i) is the time
     * of sent.get(i).
     */
    private final List<String> sent = new ArrayList<>();
    private final List<Long> sentAt = new ArrayList<>();
    /**
     * Each callback outcome in order: "success" or the error message. The tests expect exactly one
     * entry.
     */
    private final List<String> errors = new ArrayList<>();
    private LockStandIn lock;
    private BlinkyAuthAction auth;

    @Before
    public void setUp() throws Exception {
        // prepare leaves the lock authorised with a SIM. This test class then removes the SIM, so
        // the IMSI query keeps failing.
        lock = prepare();
        lock.simPresent = false;
        // Read back after prepare has passed the same auth info in through the host call.
        auth = HXLockBaseAuthManager.getInstance().getBLEBaseAuth(MAC);
    }

    /** A fresh app with the lock on the air and authorised. */
    static LockStandIn prepare() throws Exception {
        Host host = new Host();
        LockStandIn lock = new LockStandIn(MAC, KEY);
        // The auth info as the host sends it: the lock's MAC, the AES key, an auth code, key group
        // 900 and BLE protocol version 33.
        JSONObject auth = JSONObject.parseObject("{\"lockMac\":\"" + MAC + "\",\"aesKey\":\"" + KEY
                + "\",\"authCode\":\"a1c3e5f7\",\"keyGroupId\":900,\"bleProtocolVersion\":33}");
        host.call("HXBluetoothLockModule.setDeviceAuthInfo", auth);
        return lock;
    }

    /** The SDK, noting each AT request (its command, or the type of an enter or exit) and when it was sent. */
    static BleApi client(List<String> sent, List<Long> sentAt) {
        BleApi sdk = HXBLESDK.getInstance(RuntimeEnvironment.getApplication());
        // A dynamic proxy that sees every BleApi call, logs the AT ones, and forwards all of them
        // unchanged to the real SDK.
        return (BleApi) Proxy.newProxyInstance(BleApi.class.getClassLoader(), new Class<?>[]{BleApi.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("setATConfig")) {
                        ATConfigAction action = (ATConfigAction) args[0];
                        // Type 3 carries an AT command in its token, logged trimmed. Other types
                        // are logged by number; the tests read type 1 as entering AT mode and type
                        // 2 as leaving it.
                        sent.add(action.getAtType() == 3 ? action.getAtToken().trim() : "type " + action.getAtType());
                        sentAt.add(SystemClock.uptimeMillis());
                    }
                    return method.invoke(sdk, args);
                });
    }

    static void idleUntilAnswered(List<?> answers) {
        // Idles in 100 ms steps until something is recorded, or for up to 40 s.
        for (int waited = 0; answers.isEmpty() && waited < 40_000; waited += 100) {
            Host.idle(100);
        }
        // A further 500 ms lets a later request or a second callback reach the lists before the
        // asserts.
        Host.idle(500);
    }

    private final ATConfigHelper.ATCallBack recorder = new ATConfigHelper.ATCallBack() {
        @Override
        public void onAtGetSuccess(int rssi, String imsi, String imei) {
            errors.add("success");
        }

        @Override
        public void onError(String msg) {
            errors.add(msg);
        }
    };

    @Test
    public void cardNumberThatNeverBecomesValidIsAskedTenTimesRestartedOnceThenReportedThroughOnError() {
        new ATConfigHelper<>(RuntimeEnvironment.getApplication(), client(sent, sentAt)).startSetting(auth, recorder);
        idleUntilAnswered(errors);
        // The modem's "+CME ERROR: 10" comes back with its spaces removed.
        assertEquals(List.of("+CMEERROR:10"), errors);
        assertEquals(20, Collections.frequency(sent, "AT+CIMI"));
        assertEquals(List.of("type 1", "AT+CIMI"), sent.subList(0, 2));
        // After ten tries AT mode is left, and entered again 8 s later for ten more.
        assertEquals(List.of("type 2", "type 1", "AT+CIMI"), sent.subList(11, 14));
        // Index 11 is the first exit and index 12 the re-entry; the gap between them is at least 8
        // s of uptime.
        assertTrue(sentAt.get(12) - sentAt.get(11) >= 8000);
        assertEquals("type 2", sent.get(sent.size() - 1));
        // 24 requests: enter, ten IMSI queries, exit, enter, ten more, and a final exit.
        assertEquals(24, sent.size());
        assertFalse(lock.atMode);
    }

    @Test
    public void failedExitAfterAllThreeReadsIsReportedThroughOnError() {
        lock.simPresent = true;
        BleApi sdk = client(sent, sentAt);
        // An exit request is answered at once with error 0xCA/6 and never reaches the logging
        // proxy, so no "type 2" appears in sent.
        BleApi exitFails = (BleApi) Proxy.newProxyInstance(BleApi.class.getClassLoader(), new Class<?>[]{BleApi.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("setATConfig") && ((ATConfigAction) args[0]).getAtType() == 2) {
                        ((FunCallback) args[1]).onResponse(Response.error(0xCA, 6, MAC));
                        return null;
                    }
                    return method.invoke(sdk, args);
                });
        new ATConfigHelper<>(RuntimeEnvironment.getApplication(), exitFails).startSetting(auth, recorder);
        idleUntilAnswered(errors);
        assertEquals(1, errors.size());
        assertNotEquals("success", errors.get(0));
        // With a SIM present, the IMSI, IMEI and signal queries each go out once, and the only
        // failure is the exit.
        assertEquals(List.of("type 1", "AT+CIMI", "AT+CGSN=1", "AT+CSQ"), sent);
    }
}
