/*
 * Tests the scan module and the global event module. Listeners registered through listen() return
 * at once and gather lines as events occur, so a test can act on the lock afterwards and count
 * what arrived; push() raises an event in the lock and lets the Host idle 500 ms for it to be
 * delivered. Each listener is checked both to get its events and to get nothing once it is removed
 * or its page is closed.
 */
package com.talnevik.bleuniplugin;

import static com.talnevik.bleuniplugin.PairingAndLinkTest.auth;
import static com.talnevik.bleuniplugin.PairingAndLinkTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Host;
import standin.LockStandIn;

/**
 * The scan and global event jobs, called as the host calls them, against the lock stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanAndEventsTest {

    static final String MAC = "a1b2c3d4e5f6";
    static final String KEY = "00112233445566778899aabbccddeeff";

    private Host host;
    private LockStandIn lock;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        lock = new LockStandIn(MAC, KEY);
    }

    /** Registers a listener without waiting for it: it answers only when something happens. */
    private List<JSONObject> listen(String call) throws Exception {
        // limitMillis is restored afterwards, so later calls in the test still wait for their
        // results.
        long limit = host.limitMillis;
        host.limitMillis = 0;
        // The returned list keeps filling as events arrive after this call, which is what the
        // tests count.
        List<JSONObject> lines = host.call(call);
        host.limitMillis = limit;
        return lines;
    }

    private void addLock() throws Exception {
        JSONObject params = JSONObject.parseObject("{\"mac\":\"" + MAC + "\"}");
        // Pairs the lock through startAddDevice, so it is added and its auth cached before events
        // are pushed.
        assertEquals(0, last(host.call("HXBLEAddLockModule.startAddDevice", params)).getIntValue("statusCode"));
    }

    private void push(String kind) {
        lock.pushEvent(kind);
        // Lets 500 ms pass on the Host so the event reaches the listeners before the test checks
        // them.
        Host.idle(500);
    }

    @Test
    public void scanReportsEveryLockOnTheAirToTheKeptAliveCallback() throws Exception {
        // A second lock with its own MAC and key, so the scan must report two devices.
        LockStandIn other = new LockStandIn("a1b2c3d4e5f7", "ffeeddccbbaa99887766554433221100");
        // Both locks arrive in one kept-alive line with callback 1, its data an array of devices.
        List<JSONObject> lines = host.call("HXBLEScanLockModule.startScanForDevices");
        host.call("HXBLEScanLockModule.stopScan");
        assertEquals(1, lines.size());
        assertEquals(1, lines.get(0).getIntValue("callback"));
        assertTrue(lines.get(0).getBooleanValue("keepAlive"));
        JSONArray devices = lines.get(0).getJSONArray("data");
        assertEquals(2, devices.size());
        // Each lock is found by MAC, as the order within the array is not asserted; a lock that is
        // missing leaves device null and fails with a NullPointerException.
        for (LockStandIn l : List.of(lock, other)) {
            JSONObject device = null;
            for (int i = 0; i < devices.size(); i++) {
                if (l.mac.equals(devices.getJSONObject(i).getString("mac"))) {
                    device = devices.getJSONObject(i);
                }
            }
            assertEquals("HSJ-LOCK", device.getString("name"));
            assertEquals(l.chipType, device.getIntValue("chipType"));
            assertEquals(l.lockType, device.getIntValue("lockType"));
            assertEquals(l.added, device.getBooleanValue("isPairedFlag"));
            assertEquals(!l.added, device.getBooleanValue("discoverableFlag"));
            assertTrue(device.getBooleanValue("modernProtocol"));
            assertEquals(-58, device.getIntValue("RSSI"));
        }
    }

    @Test
    public void nothingReachesJsAfterStopScan() throws Exception {
        List<JSONObject> lines = listen("HXBLEScanLockModule.startScanForDevices");
        host.call("HXBLEScanLockModule.stopScan"); // before the first batch, 800 ms after the start
        // Waits past the time of the first batch, and the list must stay empty.
        Host.idle(2000);
        assertTrue(lines.isEmpty());
    }

    @Test
    public void scanRefusedWithLocationServicesOffReachesTheFailureCallback() throws Exception {
        // Location services are switched off in the secure settings, which makes the scan refuse.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        // The failure goes to callback 2 as one released line carrying status 8 and its reason.
        List<JSONObject> lines = host.call("HXBLEScanLockModule.startScanForDevices");
        assertEquals(1, lines.size());
        assertEquals(2, lines.get(0).getIntValue("callback"));
        assertFalse(lines.get(0).getBooleanValue("keepAlive"));
        assertEquals(8, last(lines).getIntValue("statusCode"));
        assertEquals("编号错误", last(lines).getString("reason"));
    }

    @Test
    public void connectAndDisconnectListenersGetTheLockUntilRemoved() throws Exception {
        // Both listeners are registered before any link; the connect must reach the connect
        // listener alone, with the lock's MAC.
        List<JSONObject> connects = listen("HXBLEGlobalEventModule.addBLEConnectEvent");
        List<JSONObject> disconnects = listen("HXBLEGlobalEventModule.addBLEDisconnectEvent");
        host.call("HXBluetoothLockModule.setDeviceAuthInfo", auth(MAC, KEY, "a1c3e5f7"));
        host.call("HXBluetoothLockModule.connectPeripheral", MAC);
        assertEquals(1, connects.size());
        assertEquals(MAC, last(connects).getString("lockMac"));
        assertTrue(disconnects.isEmpty());
        // The lock drops the link from its side, and once the Host idles the disconnect listener
        // gets the same MAC.
        lock.dropLink();
        Host.idle(500);
        assertEquals(1, disconnects.size());
        assertEquals(MAC, last(disconnects).getString("lockMac"));

        // After both are removed, another connect and drop must add nothing to either list.
        host.call("HXBLEGlobalEventModule.removeBLEConnectEvent");
        host.call("HXBLEGlobalEventModule.removeBLEDisconnectEvent");
        host.call("HXBluetoothLockModule.connectPeripheral", MAC);
        assertTrue(lock.isConnected());
        lock.dropLink();
        Host.idle(500);
        assertEquals(1, connects.size());
        assertEquals(1, disconnects.size());
    }

    @Test
    public void listenerOfAClosedPageGetsNothingOnceThePageIsOpenedAgain() throws Exception {
        // closePage drops this listener; only the one registered after the page is reopened gets
        // the connect.
        List<JSONObject> closed = listen("HXBLEGlobalEventModule.addBLEConnectEvent");
        host.closePage("HXBLEGlobalEventModule");
        List<JSONObject> reopened = listen("HXBLEGlobalEventModule.addBLEConnectEvent");
        host.call("HXBluetoothLockModule.setDeviceAuthInfo", auth(MAC, KEY, "a1c3e5f7"));
        host.call("HXBluetoothLockModule.connectPeripheral", MAC);
        assertEquals(1, reopened.size());
        assertTrue(closed.isEmpty());
    }

    @Test
    public void pushListenerGetsTheLocksUnlockAddKeyAndDeleteKeyReportsUntilRemoved() throws Exception {
        // Registered before the lock is added, so it gets each report the lock pushes afterwards.
        List<JSONObject> pushes = listen("HXBLEGlobalEventModule.addDevicePushEvent");
        addLock();
        lock.battery = 42;
        push("addkey");
        // The key made by the addkey push, against which all three reports are checked.
        LockStandIn.Key key = lock.keys.get(0);
        push("unlock");
        push("deletekey");
        // Three pushes, three lines, in push order.
        assertEquals(3, pushes.size());

        JSONObject added = pushes.get(0).getJSONObject("data");
        // The add-key report: event type 8 with the lock's battery and the new key's id, type,
        // group and value.
        assertEquals(8, added.getIntValue("eventType"));
        assertEquals(MAC, added.getString("lockMac"));
        assertEquals(42, added.getIntValue("battery"));
        assertEquals(key.id, added.getIntValue("addLockKeyId"));
        assertEquals(key.type, added.getIntValue("keyType"));
        assertEquals(key.group, added.getIntValue("addKeyGroupId"));
        assertEquals(key.value, added.getString("key"));

        JSONObject unlocked = pushes.get(1).getJSONObject("data");
        // The unlock report: event type 4, naming the key in keyId1, keyType1 and appUserId1, the
        // last holding its group.
        assertEquals(4, unlocked.getIntValue("eventType"));
        assertEquals(key.id, unlocked.getIntValue("keyId1"));
        assertEquals(key.type, unlocked.getIntValue("keyType1"));
        assertEquals(key.group, unlocked.getIntValue("appUserId1"));
        assertEquals(key.value.length(), unlocked.getIntValue("keyLen"));
        // key comes as the value's ASCII bytes in hex, padded with zeros on the right to 30
        // characters: a six-character value gives twelve hex digits and then eighteen zeros.
        StringBuilder hex = new StringBuilder();
        for (byte b : key.value.getBytes(StandardCharsets.US_ASCII)) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(String.format("%-30s", hex).replace(' ', '0'), unlocked.getString("key"));

        JSONObject deleted = pushes.get(2).getJSONObject("data");
        // The delete report: event type 9 with the key's id and type, and the lock no longer holds
        // the key.
        assertEquals(9, deleted.getIntValue("eventType"));
        assertEquals(key.id, deleted.getIntValue("deleteKeyID"));
        assertEquals(key.type, deleted.getIntValue("deleteKeyType"));
        assertTrue(lock.keys.isEmpty());

        // Once removed, the listener gets no line from another unlock push.
        host.call("HXBLEGlobalEventModule.removeDevicePushEvent");
        push("unlock");
        assertEquals(3, pushes.size());
    }

    @Test
    public void networkListenerAloneGetsTheWifiRegistrationUntilRemoved() throws Exception {
        // Both listeners are registered, and a wifi push must go to the network listener alone.
        List<JSONObject> networks = listen("HXBLEGlobalEventModule.addSetDeviceNetworkEvent");
        List<JSONObject> pushes = listen("HXBLEGlobalEventModule.addDevicePushEvent");
        addLock();
        lock.rfModuleMac = "a0b1c2d3e4f5";
        push("wifi");
        assertEquals(1, networks.size());
        JSONObject data = last(networks);
        assertEquals(MAC, data.getString("lockMac"));
        // wifiStatus 1, with the RF module MAC that was set in the lock before the push.
        assertEquals(1, data.getIntValue("wifiStatus"));
        assertEquals(lock.rfModuleMac, data.getString("rfModuleMac"));
        assertTrue(pushes.isEmpty());

        // Once removed, the listener gets nothing from another wifi push.
        host.call("HXBLEGlobalEventModule.removeSetDeviceNetworkEvent");
        push("wifi");
        assertEquals(1, networks.size());
    }
}
