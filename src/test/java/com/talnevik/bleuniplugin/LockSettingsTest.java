/*
 * Checks the setting jobs by a round trip through the lock. Each setter's fields must land in the
 * lock's stored values in a fixed order; after those values are changed directly in the lock, each
 * getter must report the new ones under the host's field names. The other tests cover time sync,
 * alarm release, face sensitivity, device deletion and the abort of a chunked key transfer.
 */
package com.talnevik.bleuniplugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The parameter, time, alarm, expiration, hotel and device jobs of HXBluetoothLockModule.
 */
@RunWith(RobolectricTestRunner.class)
public class LockSettingsTest extends LockCalls {

    /**
     * Shorthand for the data of a job's final line.
     */
    private static JSONObject last(List<JSONObject> lines) {
        return PairingAndLinkTest.last(lines);
    }

    @Test
    public void systemParamsAreSetInTheLockAndTheStatusIsReadFromIt() throws Exception {
        // The nine system parameters are sent together and stored as nine ints in field order.
        assertEquals(0, last(call("setSystemParams", "openMode:1,normallyOpenMode:0,volumeEnable:1,systemVolume:4,"
                + "shackleAlarmEnable:1,lockCylinderAlarmEnable:0,antiLockEnable:1,lockCoverAlarmEnable:0,systemLanguage:2"))
                .getIntValue("statusCode"));
        assertArrayEquals(new int[]{1, 0, 1, 4, 1, 0, 1, 0, 2}, lock.system);

        // New values written straight into the lock, each differing from what was set, so
        // getDeviceStatus can only pass by reading the lock.
        System.arraycopy(new int[]{0, 1, 0, 2, 0, 1, 0, 1, 3}, 0, lock.system, 0, 9);
        lock.battery = 42;
        lock.cover = 1;
        JSONObject data = last(call("getDeviceStatus"));
        assertEquals(0, data.getIntValue("statusCode"));
        JSONObject status = data.getJSONObject("deviceStatus");
        String[] names = {"openMode", "normallyOpenMode", "volumeEnable", "systemVolume", "shackleAlarmEnable",
            "lockCylinderAlarmEnable", "antiLockEnable", "lockCoverAlarmEnable", "systemLanguage"};
        // names follows the index order of lock.system, so index i maps to the field names[i].
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], lock.system[i], status.getIntValue(names[i]));
        }
        assertEquals(42, status.getIntValue("power"));
        assertEquals(1, status.getIntValue("lockCoverSwitchStatus"));
        assertEquals(MAC, status.getString("lockMac"));
    }

    @Test
    public void synchronizeTimeSetsTheLocksClockAndUtcOffset() throws Exception {
        // The clock is set a day behind and the UTC offset an hour off the JVM's default zone, so
        // the sync must correct both.
        lock.clockOffsetSeconds = -86400;
        lock.utcOffsetSeconds = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 + 3600;
        assertEquals(0, last(call("synchronizeTime")).getIntValue("statusCode"));
        // Two seconds allow for the time between sending and checking.
        assertTrue(Math.abs(lock.clockOffsetSeconds) <= 2);
        // getOffset returns milliseconds and the lock keeps seconds, e.g. 3600000 for UTC+1
        // becomes 3600.
        assertEquals(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000, lock.utcOffsetSeconds);
    }

    @Test
    public void releaseAlarmClearsTheLocksAlarm() throws Exception {
        lock.alarm = 3;
        assertEquals(0, last(call("releaseAlarm", "releaseType:1")).getIntValue("statusCode"));
        assertEquals(0, lock.alarm);
    }

    @Test
    public void faceSensitivityLevelIsSentAsItsThresholds() throws Exception {
        assertEquals(0, last(call("setFaceLockBodyDetectionSensitivity", "level:3")).getIntValue("statusCode"));
        // Level 3 is sent as these six bytes; the test pins that exact encoding.
        assertArrayEquals(new byte[]{0x0b, 0x04, 0x03, 8, 0, 100}, lock.faceSensitivity);
    }

    @Test
    public void expirationTimeIsSetInTheLockAndReadFromIt() throws Exception {
        // remainningTime keeps the host's spelling; its value and promptDays must go through
        // unchanged.
        assertEquals(0, last(call("setLockExpirationTime", "remainningTime:2592000,promptDays:7")).getIntValue("statusCode"));
        assertEquals(2592000L, lock.remainingTime);
        assertEquals(7, lock.promptDays);

        lock.remainingTime = 86400;
        lock.promptDays = 3;
        JSONObject data = last(call("getLockExpirationTime"));
        assertEquals(0, data.getIntValue("statusCode"));
        assertEquals(86400L, data.getLongValue("remainningTime"));
        assertEquals(3, data.getIntValue("promptDays"));
    }

    @Test
    public void hotelParamsAreSetInTheLockAndReadFromIt() throws Exception {
        // Only six of the sixteen hotel parameters are sent and the others stay 0, e.g.
        // tongueChoose 2 lands at index 2, lockOpenTime 6 at index 9, passwordSensitivity 4 at
        // index 11 and expirationAlarmTime 3 at index 15.
        assertEquals(0, last(call("setHotelLockSystemParam", "normallyOpenMode:1,volumeEnable:1,tongueChoose:2,"
                + "lockOpenTime:6,passwordSensitivity:4,expirationAlarmTime:3")).getIntValue("statusCode"));
        assertArrayEquals(new byte[]{1, 1, 2, 0, 0, 0, 0, 0, 0, 6, 0, 4, 0, 0, 0, 3}, lock.hotel);

        // All sixteen are overwritten in the lock, so the getter is checked on every field.
        System.arraycopy(new byte[]{0, 1, 0, 1, 1, 0, 1, 0, 9, 8, 2, 0, 5, 1, 0, 5}, 0, lock.hotel, 0, 16);
        JSONObject data = last(call("getHotelLockSystemParam"));
        assertEquals(0, data.getIntValue("statusCode"));
        // Names in the lock's byte order, spelled as the host receives them.
        String[] names = {"normallyOpenMode", "volumeEnable", "tongueChoose", "backLockChoose", "motorDirection",
            "passwordEnable", "tongueDetection", "replaceSet", "motorDriveTime", "lockOpenTime",
            "cardDetectiongSensitivity", "passwordSensitivity", "bleConnectInterval", "setKeyFunction",
            "lowpowerMotorDriverTimeAdd", "expirationAlarmTime"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], lock.hotel[i], data.getIntValue(names[i]));
        }
    }

    @Test
    public void deleteDeviceClearsTheLock() throws Exception {
        // Marked added and given a key first, so the delete has something to clear in added, keys
        // and records.
        lock.added = true;
        addPassword("135790");
        assertEquals(0, last(call("deleteDevice")).getIntValue("statusCode"));
        assertFalse(lock.added);
        assertTrue(lock.keys.isEmpty());
        assertTrue(lock.records.isEmpty());
    }

    @Test
    public void existCmdAbortsAKeyTransferSoItsNextChunkIsRefused() throws Exception {
        // The first chunk of two, leaving the transfer open.
        call("addFaceKeyData", "dataBase64:'AAECAwQFBgcICQ==',totalBytesLength:20,currentIndex:0,totalNum:2,keyGroupId:903");
        assertEquals(0, last(call("existCmd")).getIntValue("statusCode"));
        // With the transfer aborted, the second chunk is refused with status 4 and its reason, and
        // no face key is made.
        JSONObject data = last(call("addFaceKeyData", "dataBase64:'CgsMDQ4PEBESEw==',totalBytesLength:20,"
                + "currentIndex:1,totalNum:2,keyGroupId:903"));
        assertEquals(4, data.getIntValue("statusCode"));
        assertEquals("参数错误", data.getString("reason"));
        assertTrue(lock.keys.isEmpty());
    }
}
