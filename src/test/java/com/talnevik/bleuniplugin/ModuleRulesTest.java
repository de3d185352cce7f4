/*
 * Pins how the module reads JSON parameters: a missing required one is refused before any link,
 * the older misspelled name is still read, and a missing optional one gets a default. It also
 * checks that the lock's error statuses reach the host with their code and reason.
 */
package com.talnevik.bleuniplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the lock jobs rest on: how parameters left out of the JSON are read, and how the
 * lock's error statuses reach the host.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleRulesTest extends LockCalls {

    @Test
    public void parametersLeftOutAreRefusedDefaultedOrReadUnderTheOldSpelling() throws Exception {
        // With no dataBase64 the answer is one released line with -100004 and the lock is never
        // connected, so the check comes before connecting.
        List<JSONObject> noData = call("addFaceKeyData", "totalBytesLength:20,currentIndex:0,totalNum:2,keyGroupId:903");
        assertEquals(1, noData.size());
        assertFalse(keptAlive(noData, 0));
        assertEquals(-100004, data(noData, 0).getIntValue("statusCode"));
        assertEquals("参数无效", data(noData, 0).getString("reason"));
        assertFalse(lock.isConnected());

        // vaildNumber is read as validNumber, so the key gets 9.
        JSONObject added = PairingAndLinkTest.last(call("addKey", "keyType:2,passwordOrCardNo:'135790',keyGroupId:901,vaildNumber:9"));
        assertEquals(0, added.getIntValue("statusCode"));
        int id = added.getIntValue("lockKeyId");
        assertEquals(9, key(id).validNumber);

        // Without newPassword the key's value becomes twelve zeros.
        call("modifyKeyPassword", "lockKeyId:" + id);
        assertEquals("000000000000", key(id).value);
    }

    @Test
    public void lockErrorStatusesReachTheHostWithTheirCodeAndReason() throws Exception {
        addPassword("135790");
        // The same password again is refused by the lock, and its status 7 comes back in a single
        // released line.
        List<JSONObject> again = call("addKey", "keyType:2,passwordOrCardNo:'135790',keyGroupId:901");
        assertEquals(1, again.size());
        assertFalse(keptAlive(again, 0));
        assertEquals(7, data(again, 0).getIntValue("statusCode"));
        assertEquals("重复添加(卡片/密码等)", data(again, 0).getString("reason"));

        // An unknown id, 99, gives status 8, and the one existing key stays.
        JSONObject unknown = PairingAndLinkTest.last(call("deleteKey", "deleteMode:0,lockKeyId:99"));
        assertEquals(8, unknown.getIntValue("statusCode"));
        assertEquals("编号错误", unknown.getString("reason"));
        assertEquals(1, lock.keys.size());
    }
}
