package com.talnevik.bleuniplugin;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.Before;

import standin.Host;
import standin.LockStandIn;

/**
 * A fresh host and lock stand-in for each test, the host authorised as the lock's admin, and
 * calls of HXBluetoothLockModule with the lock's MAC or a JSON object holding it.
 */
abstract class LockCalls {

    /**
     * Twelve lowercase hex digits with no separators. The key list and the events report the MAC
     * in this same form.
     */
    static final String MAC = "a1b2c3d4e5f6";
    static final String KEY = "00112233445566778899aabbccddeeff";

    Host host;
    LockStandIn lock;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        lock = new LockStandIn(MAC, KEY);
        // Authorises with the admin code the lock hands out when it is added, so every test can
        // call the lock from the start.
        host.call("HXBluetoothLockModule.setDeviceAuthInfo", PairingAndLinkTest.auth(MAC, KEY, "a1c3e5f7"));
    }

    /** Calls the method with the lock's MAC as its string argument. */
    List<JSONObject> call(String method) throws Exception {
        return host.call("HXBluetoothLockModule." + method, MAC);
    }

    /** Calls the method with {lockMac, fields}; fields is JSON members, e.g. "keyType:2,a:'x'". */
    List<JSONObject> call(String method, String fields) throws Exception {
        // The fields are spliced into the JSON text as written, so string values need single
        // quotes.
        return host.call("HXBluetoothLockModule." + method,
                JSONObject.parseObject("{lockMac:'" + MAC + "'," + fields + "}"));
    }

    static JSONObject data(List<JSONObject> lines, int i) {
        return lines.get(i).getJSONObject("data");
    }

    /**
     * A missing keepAlive reads as false. Only the last line of a job releases the callback.
     */
    static boolean keptAlive(List<JSONObject> lines, int i) {
        return lines.get(i).getBooleanValue("keepAlive");
    }

    /** Adds a password key in group 901 through the module and returns the lock's key id. */
    int addPassword(String password) throws Exception {
        // Callers pass distinct passwords because the lock refuses a duplicate with status 7.
        List<JSONObject> lines = call("addKey", "keyType:2,keyGroupId:901,passwordOrCardNo:'" + password + "'");
        return PairingAndLinkTest.last(lines).getIntValue("lockKeyId");
    }

    LockStandIn.Key key(int id) {
        for (LockStandIn.Key key : lock.keys) {
            if (key.id == id) {
                return key;
            }
        }
        // Returns null when the lock holds no key with that id; the delete tests rely on this.
        return null;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
