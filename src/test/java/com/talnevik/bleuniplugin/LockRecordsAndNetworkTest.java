/*
 * Covers the operation record jobs and the network and RF module jobs of HXBluetoothLockModule.
 * The record tests build a known history in the lock, one added password and six closes, and read
 * it back both as a count and as pages in the two log layouts. The network tests check that the
 * module turns the host's fields into what the lock stores, and that the lock's RF module MAC
 * comes back to the host.
 */
package com.talnevik.bleuniplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The operation record jobs of HXBluetoothLockModule and its network and RF module jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class LockRecordsAndNetworkTest extends LockCalls {

    @Test
    public void recordsAreCountedAndListedFivePerPageInEitherLayout() throws Exception {
        // Lower bound for the recordTime of the add-key record.
        long before = now();
        addPassword("135790");
        // One add plus six closes makes seven records, the count asserted below.
        for (int i = 0; i < 6; i++) {
            call("closeLock");
        }
        lock.battery = 55;
        assertEquals(7, PairingAndLinkTest.last(call("getOperationRecordsCount")).getIntValue("count"));

        // Asking for ten records when only seven exist gives pages of five and two, here in the
        // logVersion 2 layout.
        List<JSONObject> v2 = call("getOperationRecordList", "startIndex:0,count:10,logVersion:2");
        assertPages(v2, 5, 2);
        // The first record is the key add: in layout 2 it has type 8, the operating group 900 set
        // by setDeviceAuthInfo, the added group 901, the key id and the key's value.
        JSONObject added = data(v2, 0).getJSONArray("logArray").getJSONObject(0);
        assertEquals(8, added.getIntValue("recordType"));
        assertEquals(900, added.getIntValue("operKeyGroupId"));
        assertEquals(901, added.getIntValue("addedKeyGroupId"));
        assertEquals(1, added.getIntValue("lockKeyId"));
        assertEquals(2, added.getIntValue("keyType"));
        assertEquals("135790", added.getString("key"));
        assertEquals(55, added.getIntValue("power"));
        assertTrue(added.getLongValue("recordTime") >= before && added.getLongValue("recordTime") <= now());
        // The second page holds records six and seven, both closes, and a close has type 5 in this
        // layout.
        assertEquals(5, data(v2, 1).getJSONArray("logArray").getJSONObject(1).getIntValue("recordType"));

        // count 6 out of seven records gives pages of five and one; layout 1 uses other field
        // names and other types for the same records, 3 for the add and 2 for a close.
        List<JSONObject> v1 = call("getOperationRecordList", "startIndex:0,count:6,logVersion:1");
        assertPages(v1, 5, 1);
        added = data(v1, 0).getJSONArray("logArray").getJSONObject(0);
        assertEquals(3, added.getIntValue("recordType"));
        assertEquals(900, added.getIntValue("operKeyGroupId"));
        assertEquals(1, added.getIntValue("addLockKeyId"));
        assertEquals(2, added.getIntValue("keyType"));
        assertTrue(added.getLongValue("recordTime") >= before && added.getLongValue("recordTime") <= now());
        assertEquals(2, data(v1, 1).getJSONArray("logArray").getJSONObject(0).getIntValue("recordType"));
    }

    @Test
    public void recordCountRefusedByTheLockIsReportedAsItsError() throws Exception {
        // Re-authorising with a different auth code makes the lock refuse; its status 225 is
        // passed through, and no count field is added.
        host.call("HXBluetoothLockModule.setDeviceAuthInfo", PairingAndLinkTest.auth(MAC, KEY, "01020304"));
        JSONObject data = PairingAndLinkTest.last(call("getOperationRecordsCount"));
        assertEquals(225, data.getIntValue("statusCode"));
        assertFalse(data.containsKey("count"));
    }

    /** Two pages of these sizes: the first kept alive with moreData, the last releasing. */
    private static void assertPages(List<JSONObject> lines, int first, int second) {
        assertEquals(2, lines.size());
        for (int i = 0; i < 2; i++) {
            JSONObject data = data(lines, i);
            JSONArray logs = data.getJSONArray("logArray");
            assertEquals(0, data.getIntValue("statusCode"));
            assertEquals(i == 0, keptAlive(lines, i));
            assertEquals(i == 0, data.getBooleanValue("moreData"));
            assertEquals(i == 0 ? first : second, logs.size());
        }
    }

    @Test
    public void setDeviceNetworkSendsTheFieldsAndReportsTheModuleMacWhenListening() throws Exception {
        // Set before the call so the reported MAC can be compared with the lock's.
        lock.rfModuleMac = "0a1b2c3d4e5f";
        // needListenCallbackStatus true leaves the single line kept alive after the lock reports
        // wifi status 1.
        List<JSONObject> lines = call("setDeviceNetwork", "configType:1,updateTokenId:true,tokenId:'tk-01',ssid:'home',"
                + "password:'secret',host:'iot.example.test',port:8883,autoGetIP:true,needListenCallbackStatus:true");
        assertEquals(1, lines.size());
        assertTrue(keptAlive(lines, 0));
        JSONObject data = data(lines, 0);
        assertEquals(0, data.getIntValue("statusCode"));
        assertEquals(1, data.getIntValue("wifiStatus"));
        assertEquals("0a1b2c3d4e5f", data.getString("rfModuleMac"));
        // originalRfModuleMac is the same MAC with 00 appended.
        assertEquals("0a1b2c3d4e5f00", data.getString("originalRfModuleMac"));
        assertEquals(MAC, data.getString("lockMac"));
        // The lock stores the fields as quoted values joined by |: ssid, password and token sit in
        // positions 3 to 5, host and port in 7 and 8, and the last three are empty.
        assertEquals("\"04\"|\"01\"|\"home\"|\"secret\"|\"tk-01\"|\"1\"|\"iot.example.test\"|\"8883\"|\"0\"|\"\"|\"\"|\"\"",
                lock.network);
    }

    @Test
    public void nbIotLoginSendsItsTokenAndThe433PairingAnEmptyOne() throws Exception {
        // The login sends its tokenId to the lock; the 433 pairing that follows overwrites it with
        // an empty token.
        assertEquals(0, PairingAndLinkTest.last(call("triggerNBIoTModuleLoginToServer", "tokenId:'tk-02'"))
                .getIntValue("statusCode"));
        assertEquals("tk-02", lock.rfToken);
        assertEquals(0, PairingAndLinkTest.last(call("trigger433ModuleToEnterPairingMode")).getIntValue("statusCode"));
        assertEquals("", lock.rfToken);
    }
}
