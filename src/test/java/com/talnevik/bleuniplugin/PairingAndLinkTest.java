/*
 * Tests the add-lock flow and the link jobs. startAddDevice pairs with the lock, returns its key,
 * auth code and status, and caches its auth so later calls need only the MAC. Other tests cover
 * cancelling an add, connection status, the lock's base info, unlock and close, and the failure
 * codes for a lock with no auth info and for one that never answers. Unlike LockCalls, setUp does
 * not authorise, so the tests that need it call authorize() first.
 */
package com.talnevik.bleuniplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;
import standin.LockStandIn;

/**
 * The pairing and link jobs, called as the host calls them, against the lock stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PairingAndLinkTest {

    /**
     * The same MAC and key as LockCalls, so every suite builds an identical lock.
     */
    public static final String MAC = "a1b2c3d4e5f6";
    public static final String KEY = "00112233445566778899aabbccddeeff";

    private Host host;
    private LockStandIn lock;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        lock = new LockStandIn(MAC, KEY);
    }

    /**
     * The data of the final line, which carries a job's result; lines.get fails on an empty list,
     * so tests that may get no line check the list itself.
     */
    public static JSONObject last(List<JSONObject> lines) {
        return lines.get(lines.size() - 1).getJSONObject("data");
    }

    /**
     * Auth info in the shape setDeviceAuthInfo takes; with a null key and code it also serves as
     * unlock's parameters, relying on auth already held for the MAC. keyGroupId 900 is the group
     * the records later report as the operator.
     */
    public static JSONObject auth(String mac, String aesKey, String authCode) {
        JSONObject auth = new JSONObject();
        auth.put("lockMac", mac);
        auth.put("aesKey", aesKey);
        auth.put("authCode", authCode);
        auth.put("keyGroupId", 900);
        auth.put("bleProtocolVersion", 0x21);
        return auth;
    }

    private void authorize() throws Exception {
        host.call("HXBluetoothLockModule.setDeviceAuthInfo", auth(MAC, KEY, "a1c3e5f7"));
    }

    @Test
    public void startAddDeviceReturnsTheLocksDnaAndStatusAndCachesItsAuth() throws Exception {
        // startAddDevice is given the MAC under mac here and under lockMac in the next test.
        JSONObject data = last(host.call("HXBLEAddLockModule.startAddDevice", JSONObject.parseObject("{\"mac\":\"" + MAC + "\"}")));
        assertEquals(0, data.getIntValue("statusCode"));
        JSONObject device = data.getJSONObject("device");
        assertEquals(KEY, device.getString("aesKey"));
        assertEquals("a1c3e5f7", device.getString("adminAuthCode"));
        assertEquals(0x21, device.getIntValue("bleProtocolVersion"));
        assertEquals(86, data.getJSONObject("deviceStatus").getIntValue("power"));
        assertTrue(lock.added);
        // The lock's key is cached in HXLockBaseAuthManager under its MAC, which is why the unlock
        // below works without setDeviceAuthInfo.
        assertEquals(KEY, HXLockBaseAuthManager.getInstance().getBLEBaseAuth(MAC).getDnaKey());
        assertEquals(0, last(host.call("HXBluetoothLockModule.unlock", auth(MAC, null, null))).getIntValue("statusCode"));
    }

    @Test
    public void lockTypes11And13SkipTheSystemParameters() throws Exception {
        // Lock type 11, like 13, is added without reading system parameters, so no deviceStatus
        // comes back.
        JSONObject data = last(host.call("HXBLEAddLockModule.startAddDevice",
                JSONObject.parseObject("{\"lockMac\":\"" + MAC + "\",\"lockType\":11}")));
        assertEquals(0, data.getIntValue("statusCode"));
        assertNull(data.get("deviceStatus"));
        assertTrue(lock.added);
    }

    @Test
    public void addAfterAnAddThatTimedOutReachesTheLock() throws Exception {
        // An add to a MAC where no lock answers ends in -800009; the next add to the real lock
        // must still reach it and answer with a single line.
        assertEquals(-800009, last(host.call("HXBLEAddLockModule.startAddDevice", JSONObject.parseObject("{\"mac\":\"0a0b0c0d0e0f\"}"))).getIntValue("statusCode"));
        List<JSONObject> lines = host.call("HXBLEAddLockModule.startAddDevice", JSONObject.parseObject("{\"mac\":\"" + MAC + "\"}"));
        assertEquals(1, lines.size());
        assertEquals(0, last(lines).getIntValue("statusCode"));
        assertTrue(lock.added);
    }

    @Test
    public void cancelAddDeviceStopsTheFlowAndDropsTheLinkWithoutACallback() throws Exception {
        // limitMillis 0 makes call return without waiting, so the add is still running when it is
        // cancelled.
        host.limitMillis = 0;
        List<JSONObject> lines = host.call("HXBLEAddLockModule.startAddDevice", JSONObject.parseObject("{\"mac\":\"" + MAC + "\"}"));
        Host.idle(100);
        host.call("HXBLEAddLockModule.cancelAddDevice");
        // Time for any late callback; none may come, the link must be down and the lock not added.
        Host.idle(3000);
        assertTrue(lines.isEmpty());
        assertFalse(lock.isConnected());
        assertFalse(lock.added);
    }

    @Test
    public void connectStatusIsTrueOnlyForTheConnectedLockUntilDisconnected() throws Exception {
        authorize();
        // Status is true for the MAC that connectPeripheral linked and false for any other MAC.
        assertEquals(0, last(host.call("HXBluetoothLockModule.connectPeripheral", MAC)).getIntValue("statusCode"));
        assertTrue(last(host.call("HXBluetoothLockModule.getConnectStatus", MAC)).getBooleanValue("isConnect"));
        assertFalse(last(host.call("HXBluetoothLockModule.getConnectStatus", "ffeeddccbbaa")).getBooleanValue("isConnect"));
        host.call("HXBluetoothLockModule.disConnectPeripheral", MAC);
        assertFalse(last(host.call("HXBluetoothLockModule.getConnectStatus", MAC)).getBooleanValue("isConnect"));
        assertFalse(lock.isConnected());
    }

    @Test
    public void getDnaInfoReportsWhatTheLockHolds() throws Exception {
        authorize();
        // Fields reported by the lock and passed through in deviceBaseInfo.
        JSONObject info = last(host.call("HXBluetoothLockModule.getDNAInfo", MAC)).getJSONObject("deviceBaseInfo");
        assertEquals("FW3.0.1", info.getString("firmwareVersion"));
        assertEquals(0x21, info.getIntValue("bleProtocolVersion"));
        assertEquals("c4a0b1c2d3e4", info.getString("rfModuleMac"));
    }

    @Test
    public void unlockReportsTheLocksOpenTimeAndPowerAndCloseLockIsRecorded() throws Exception {
        authorize();
        // Set in the lock, so the reply's duration and power can only come from it.
        lock.unlockSeconds = 7;
        lock.battery = 42;
        JSONObject data = last(host.call("HXBluetoothLockModule.unlock", auth(MAC, null, null)));
        assertEquals(0, data.getIntValue("statusCode"));
        assertEquals(7, data.getIntValue("unlockingDuration"));
        assertEquals(42, data.getIntValue("power"));
        assertEquals(0, last(host.call("HXBluetoothLockModule.closeLock", MAC)).getIntValue("statusCode"));
        // Unlock and close each leave one record in the lock, types 4 and then 5.
        assertEquals(2, lock.records.size());
        assertEquals(4, lock.records.get(0).type2());
        assertEquals(5, lock.records.get(1).type2());
    }

    @Test
    public void callForALockWithoutAuthInfoAnswersInvalidParameter() throws Exception {
        // No auth info was ever set for this MAC: the answer is -100004 and no link is made.
        JSONObject data = last(host.call("HXBluetoothLockModule.unlock", auth("0a0b0c0d0e0f", null, null)));
        assertEquals(-100004, data.getIntValue("statusCode"));
        assertFalse(lock.isConnected());
    }

    @Test
    public void lockThatNeverAnswersEndsInTheTimeoutCode() throws Exception {
        authorize();
        // The lock never answers, so the job ends in the same code as the add that timed out.
        lock.silent = true;
        JSONObject data = last(host.call("HXBluetoothLockModule.unlock", auth(MAC, null, null)));
        assertEquals(-800009, data.getIntValue("statusCode"));
    }
}
