/*
 * Exercises the key jobs of HXBluetoothLockModule end to end. Each test calls the module through
 * the Host as the host would, with the lock already authorised by LockCalls.setUp, then checks
 * both the callback lines the host gets and the keys the LockStandIn now holds. A job answers with
 * a list of lines: every line but the last is kept alive, telling the host more will follow, and
 * the last one releases the callback. Jobs with several steps, such as fingerprint enrolment, the
 * key list and chunked key data, therefore show up as several lines whose counters step up to
 * their total.
 */
package com.talnevik.bleuniplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.LockStandIn;

/**
 * The key jobs of HXBluetoothLockModule, called as the host calls them, against the lock stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LockKeysTest extends LockCalls {

    @Test
    public void addKeyStoresAPasswordACardAndAFingerprintReadThreeTimesAtTheLock() throws Exception {
        // Taken before the add so that the key's modified time, stamped by the lock in seconds,
        // can be bounded between this and now() afterwards.
        long before = now();
        // A password key (keyType 2) with a validity window and a use count; each of these must
        // arrive unchanged in the lock's key.
        List<JSONObject> password = call("addKey", "keyType:2,passwordOrCardNo:'135790',keyGroupId:901,"
                + "validStartTime:1700000000,validEndTime:1900000000,validNumber:255");
        // A password needs a single authorisation step, so there is one released line with
        // authCount and authTotal both 1.
        assertEquals(1, password.size());
        assertFalse(keptAlive(password, 0));
        JSONObject data = data(password, 0);
        assertEquals(0, data.getIntValue("statusCode"));
        assertEquals(1, data.getIntValue("authCount"));
        assertEquals(1, data.getIntValue("authTotal"));
        LockStandIn.Key key = key(data.getIntValue("lockKeyId"));
        assertEquals(2, key.type);
        assertEquals("135790", key.value);
        assertEquals(901, key.group);
        assertEquals(1700000000L, key.validStart);
        assertEquals(1900000000L, key.validEnd);
        assertEquals(255, key.validNumber);
        assertTrue(key.modified >= before && key.modified <= now());

        // A card key (keyType 4) sent with no validity fields; only its type and card number are
        // checked.
        List<JSONObject> card = call("addKey", "keyType:4,passwordOrCardNo:'A1B2C3D4',keyGroupId:901");
        key = key(data(card, 0).getIntValue("lockKeyId"));
        assertEquals(4, key.type);
        assertEquals("A1B2C3D4", key.value);

        // A fingerprint (keyType 1) is read three times at the lock, so the job answers with three
        // lines rather than one.
        List<JSONObject> finger = call("addKey", "keyType:1,keyGroupId:902,authMode:2,weeks:31,dayStartTimes:480,dayEndTimes:1080");
        assertEquals(3, finger.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(i < 2, keptAlive(finger, i));
            assertEquals(0, data(finger, i).getIntValue("statusCode"));
            assertEquals(i + 1, data(finger, i).getIntValue("authCount"));
            assertEquals(3, data(finger, i).getIntValue("authTotal"));
        }
        // The key id is taken from the third line, the one sent once the last reading is done.
        key = key(data(finger, 2).getIntValue("lockKeyId"));
        assertEquals(1, key.type);
        assertEquals(902, key.group);
        assertEquals(31, key.weeks);
        assertEquals(480, key.dayStart);
        assertEquals(1080, key.dayEnd);
        // Password, card and fingerprint: three keys, none of them replacing another.
        assertEquals(3, lock.keys.size());
    }

    @Test
    public void modifyKeyPasswordChangesTheKeysValue() throws Exception {
        int id = addPassword("135790");
        JSONObject data = PairingAndLinkTest.last(call("modifyKeyPassword", "lockKeyId:" + id + ",newPassword:'246810'"));
        assertEquals(0, data.getIntValue("statusCode"));
        // The new value is checked in the lock itself, so a success status that left the old
        // password in place would still fail.
        assertEquals("246810", key(id).value);
    }

    @Test
    public void setKeyEnableSwitchesAKeyByIdAndKeysByTypeMask() throws Exception {
        // Two keys of different types, so each switching mode can be seen to touch only its
        // target.
        int password = addPassword("135790");
        int card = PairingAndLinkTest.last(call("addKey", "keyType:4,passwordOrCardNo:'A1B2C3D4',keyGroupId:901"))
                .getIntValue("lockKeyId");
        // operMode 1 addresses one key by lockKeyId; disabling the card must leave the password
        // key enabled.
        assertEquals(0, PairingAndLinkTest.last(call("setKeyEnable", "operMode:1,lockKeyId:" + card + ",enable:0"))
                .getIntValue("statusCode"));
        assertFalse(key(card).enabled);
        assertTrue(key(password).enabled);
        // operMode 2 addresses keys by keyTypes; the value 4 matches the card's type, so the card
        // is enabled again.
        call("setKeyEnable", "operMode:2,keyTypes:4,enable:1");
        assertTrue(key(card).enabled);
    }

    @Test
    public void modifyKeyTimeSetsTheValidityAndTheWeeklyWindow() throws Exception {
        int id = addPassword("135790");
        // changeMode 1 targets the key named by changeId; every field sent, from auth mode through
        // the day window to the use count, must be written to that key.
        JSONObject data = PairingAndLinkTest.last(call("modifyKeyTime", "changeMode:1,changeId:" + id + ",authMode:2,"
                + "validStartTime:1710000000,validEndTime:1810000000,week:62,dayStartTimes:480,dayEndTimes:1200,validNumber:10"));
        assertEquals(0, data.getIntValue("statusCode"));
        LockStandIn.Key key = key(id);
        assertEquals(2, key.authMode);
        assertEquals(1710000000L, key.validStart);
        assertEquals(1810000000L, key.validEnd);
        assertEquals(62, key.weeks);
        assertEquals(480, key.dayStart);
        assertEquals(1200, key.dayEnd);
        assertEquals(10, key.validNumber);
    }

    @Test
    public void deleteKeyByIdRemovesOnlyThatKey() throws Exception {
        // Two keys, so the delete can be checked to spare the one not named.
        int first = addPassword("135790");
        int second = addPassword("246810");
        JSONObject data = PairingAndLinkTest.last(call("deleteKey", "deleteMode:0,lockKeyId:" + first));
        assertEquals(0, data.getIntValue("statusCode"));
        // key() returns null when no key has the id, which is how a removed key shows.
        assertNull(key(first));
        assertEquals(1, lock.keys.size());
        assertEquals(second, lock.keys.get(0).id);
    }

    @Test
    public void getKeyListAnswersOneKeyAtATimeFromWhatTheLockHolds() throws Exception {
        // With no keys the list still answers: one released line, count 0, moreData false and no
        // keyInfo.
        List<JSONObject> empty = call("getKeyList");
        assertEquals(1, empty.size());
        assertFalse(keptAlive(empty, 0));
        assertEquals(0, data(empty, 0).getIntValue("count"));
        assertFalse(data(empty, 0).getBooleanValue("moreData"));
        assertNull(data(empty, 0).get("keyInfo"));

        int first = addPassword("135790");
        int deleted = addPassword("246810");
        int changed = addPassword("112233");
        // Deleting the middle key and editing the third directly in the lock checks that the list
        // is read from the lock's current keys, not from what the module added.
        call("deleteKey", "deleteMode:0,lockKeyId:" + deleted);
        key(changed).validNumber = 77;
        key(changed).validEnd = 1950000000L;

        List<JSONObject> lines = call("getKeyList");
        // Two remaining keys give two lines: the first kept alive with moreData true, the last
        // released with moreData false, both carrying the total count 2.
        assertEquals(2, lines.size());
        int[] ids = {first, changed};
        for (int i = 0; i < 2; i++) {
            JSONObject data = data(lines, i);
            assertEquals(i == 0, keptAlive(lines, i));
            assertEquals(i == 0, data.getBooleanValue("moreData"));
            assertEquals(2, data.getIntValue("count"));
            JSONObject info = data.getJSONObject("keyInfo");
            assertEquals(ids[i], info.getIntValue("lockKeyId"));
            assertEquals(2, info.getIntValue("keyType"));
            assertEquals(901, info.getIntValue("keyGroupId"));
            assertEquals(MAC, info.getString("lockMac"));
            // updateTime must equal the modified time the lock stamped on that key.
            assertEquals(key(ids[i]).modified, info.getLongValue("updateTime"));
        }
        // The second entry is the key edited in the lock, so its use count and end time come from
        // those direct edits.
        assertEquals(77, data(lines, 1).getJSONObject("keyInfo").getIntValue("validNumber"));
        assertEquals(1950000000L, data(lines, 1).getJSONObject("keyInfo").getLongValue("validEndTime"));
    }

    @Test
    public void faceDataInTwoChunksAndFingerprintDataInOneEndAsKeysWithTheValiditySent() throws Exception {
        // Face data sent in two chunks (totalNum 2); the validity goes with the first chunk only.
        List<JSONObject> first = call("addFaceKeyData", "dataBase64:'AAECAwQFBgcICQ==',totalBytesLength:20,currentIndex:0,"
                + "totalNum:2,keyGroupId:903,validStartTime:1700000000,validEndTime:1900000000");
        // The first chunk is acknowledged by one kept-alive line whose currentIndex has moved to
        // 1, while lockKeyId is still 0 and the lock holds no key yet.
        assertEquals(1, first.size());
        assertTrue(keptAlive(first, 0));
        assertEquals(1, data(first, 0).getIntValue("currentIndex"));
        assertEquals(0, data(first, 0).getIntValue("lockKeyId"));
        assertTrue(lock.keys.isEmpty());
        // The ack of the last chunk (flags 0) is not passed on; the lock's final answer is.
        List<JSONObject> second = call("addFaceKeyData", "dataBase64:'CgsMDQ4PEBESEw==',totalBytesLength:20,"
                + "currentIndex:1,totalNum:2,keyGroupId:903");
        // The second chunk also gives one line, still kept alive, now with currentIndex 2 and the
        // new key's id.
        assertEquals(1, second.size());
        assertTrue(keptAlive(second, 0));
        assertEquals(0, data(second, 0).getIntValue("statusCode"));
        assertEquals(2, data(second, 0).getIntValue("currentIndex"));
        LockStandIn.Key face = key(data(second, 0).getIntValue("lockKeyId"));
        assertEquals(16, face.type);
        assertEquals(903, face.group);
        // The validity sent with the first chunk only is still set on the face key (type 16) made
        // after the second.
        assertEquals(1700000000L, face.validStart);
        assertEquals(1900000000L, face.validEnd);

        // A single chunk (totalNum 1) is both first and last, so its one line at currentIndex 1
        // already carries the key id.
        List<JSONObject> finger = call("addFingerprintKeyData", "dataBase64:'AQIDBAU=',totalBytesLength:5,currentIndex:0,"
                + "totalNum:1,keyGroupId:904,authMode:2,weeks:127,dayStartTimes:60,dayEndTimes:120,validNumber:3,"
                + "validStartTime:1700000000,validEndTime:1900000000");
        assertEquals(1, finger.size());
        assertTrue(keptAlive(finger, 0));
        assertEquals(1, data(finger, 0).getIntValue("currentIndex"));
        LockStandIn.Key key = key(data(finger, 0).getIntValue("lockKeyId"));
        assertEquals(1, key.type);
        assertEquals(904, key.group);
        assertEquals(2, key.authMode);
        assertEquals(127, key.weeks);
        assertEquals(60, key.dayStart);
        assertEquals(120, key.dayEnd);
        assertEquals(3, key.validNumber);
        assertEquals(1900000000L, key.validEnd);
        // The face key and the fingerprint key.
        assertEquals(2, lock.keys.size());
    }
}
