/*
 * Builds lock event reports as hex strings and checks what EventPostDataParser reads from them:
 * which class each event code yields, and the map of fields each parser hands on. Reports are
 * built with a shared 15-byte header, so body offsets start at byte 15. Short reports are made by
 * cutting a full one at a byte count. They show how many bytes each parser needs before it sets a
 * field. Field checks compare string forms, so a missing field and an expected null agree.
 */
package com.example.hxjblinklibrary.blinkble.parser.open;

import static com.example.hxjblinklibrary.blinkble.parser.open.EventPostDataParser.parseAddKey;
import static com.example.hxjblinklibrary.blinkble.parser.open.EventPostDataParser.parseCommon;
import static com.example.hxjblinklibrary.blinkble.parser.open.EventPostDataParser.parseDel;
import static com.example.hxjblinklibrary.blinkble.parser.open.EventPostDataParser.parseUnLock;
import static com.example.hxjblinklibrary.blinkble.parser.open.EventPostDataParser.parseWifiReg;
import static com.example.hxjblinklibrary.blinkble.parser.open.EventPostDataParser.parserData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.example.hxjblinklibrary.blinkble.entity.EventResponse;
import com.example.hxjblinklibrary.blinkble.entity.reslut.KeyEventAddKey;
import com.example.hxjblinklibrary.blinkble.entity.reslut.KeyEventDelKey;
import com.example.hxjblinklibrary.blinkble.entity.reslut.KeyEventEnableKey;
import com.example.hxjblinklibrary.blinkble.entity.reslut.KeyEventModifyKey;
import com.example.hxjblinklibrary.blinkble.entity.reslut.KeyEventModifyPassword;
import com.example.hxjblinklibrary.blinkble.entity.reslut.KeyEventSetSysParam;
import com.example.hxjblinklibrary.blinkble.entity.reslut.KeyEventUnLock;

import java.util.Map;
import java.util.function.Function;

import org.junit.Test;

/**
 * Event reports as the lock sends them: a 15-byte header (MAC, serial, battery 86, flag 3, event
 * type, time 1600000000) and the event's body.
 */
public class EventPostDataParserTest {

    /**
     * Six text bytes (the key "135790", as the add-key test expects) and nine zero bytes: 15 bytes
     * in all. ADD_KEY takes only the first 12.
     */
    private static final String PASSWORD_15 = "313335373930" + "00".repeat(9);
    /**
     * Body layout: bytes 15-16 user 900, 17 key type, 18-19 key id 7, 20 user type, 21-26 the
     * second slot the same way, 27 key length 6, 28-42 the key, 43-46 list value 42; 47 bytes in
     * all.
     */
    private static final String UNLOCK = event(4, "0384" + "02" + "0007" + "01" + "0385" + "04" + "0008" + "00"
            + "06" + PASSWORD_15 + "0000002a");
    /**
     * Bytes 15-16 group 900, 17 mode, 18-21 start, 22-25 end (0x5f5e1e10 is 3600 more than the
     * start), 26 weeks 0x7f, 27-30 day minutes 60 and 1440, 31-32 group 901, 33-34 id 9, 35 key
     * type, 36-47 key, 48 valid count; 49 bytes.
     */
    private static final String ADD_KEY = event(8, "0384" + "02" + "5f5e1000" + "5f5e1e10" + "7f" + "003c" + "05a0"
            + "0385" + "0009" + "02" + PASSWORD_15.substring(0, 24) + "05");
    /**
     * Bytes 15-16 operator 900, 17 mode, 18 key type 4, 19-20 key id 12, 21-22 key user 901; 23
     * bytes.
     */
    private static final String DELETE = event(9, "0384" + "01" + "04" + "000c" + "0385");

    /**
     * Header: 6-byte MAC, 2-byte serial, battery 0x56 (86), flag 3, one type byte, and time
     * 0x5f5e1000 (1600000000).
     */
    private static String event(int type, String body) {
        return "a1b2c3d4e5f6" + "0001" + "56" + "03" + String.format("%02x", type) + "5f5e1000" + body;
    }

    /**
     * Two hex digits per byte, so cutting at n bytes keeps 2n characters.
     */
    private static String cut(String hex, int bytes) {
        return hex.substring(0, 2 * bytes);
    }

    /** Compares the named fields of the map handed to JS; null stands for a field left out. */
    private static void assertFields(Map<String, Object> map, Object... pairs) {
        // Both sides go through String.valueOf, so an Integer and a Long of equal value match, and
        // an expected null matches an absent key. The field name is the failure message.
        for (int i = 0; i < pairs.length; i += 2) {
            assertEquals((String) pairs[i], String.valueOf(pairs[i + 1]), String.valueOf(map.get((String) pairs[i])));
        }
    }

    @Test
    public void parserDataDispatchesByTheEventCode() {
        // The report's own type byte is 0x30 in every call, so the class chosen follows the code
        // argument. Forty zero bytes of body give each parser room.
        String report = event(0x30, "00".repeat(40));
        assertEquals(KeyEventUnLock.class, parserData(report, 0x04).getClass());
        assertEquals(KeyEventAddKey.class, parserData(report, 0x08).getClass());
        assertEquals(KeyEventDelKey.class, parserData(report, 0x09).getClass());
        assertEquals(KeyEventSetSysParam.class, parserData(report, 0x1B).getClass());
        assertEquals(KeyEventEnableKey.class, parserData(report, 0x1C).getClass());
        assertEquals(KeyEventModifyPassword.class, parserData(report, 0x18).getClass());
        assertEquals(KeyEventModifyKey.class, parserData(report, 0x22).getClass());
        assertNull(parserData(report, 0x2D));
        assertEquals(EventResponse.class, parserData(report, 0x30).getClass());
    }

    @Test
    public void unlockReadsTheHeaderBothKeySlotsTheKeyAndTheListValue() {
        // The expected key is the full 15-byte hex, zero padding included, unlike the add-key text
        // key, which is cut to its text.
        assertFields(parseUnLock(UNLOCK).getMap(), "battery", 86, "eventFlag", 3, "eventType", 4,
                "eventTimestamp", 1600000000, "appUserId1", 900, "keyType1", 2, "keyId1", 7, "keyUserType1", 1,
                "appUserId2", 901, "keyType2", 4, "keyId2", 8, "keyUserType2", 0, "keyLen", 6,
                "key", PASSWORD_15, "keylist_p1", 42);
    }

    @Test
    public void addKeyReadsATextKeyAndAReversedCardNumber() {
        // Key type 2 is read as text: the 12-byte field "135790" plus six zero bytes gives
        // "135790".
        assertFields(parseAddKey(ADD_KEY).getMap(), "eventType", 8, "operKeyGroupId", 900, "authorMode", 2,
                "validStartTime", 1600000000, "validEndTime", 1600003600, "weeks", 127, "dayStartTimes", 60,
                "dayEndTimes", 1440, "addKeyGroupId", 901, "addLockKeyId", 9, "keyType", 2, "key", "135790",
                "vaildNumber", 5);
        // The first 35 bytes run through the lock key id. Then come key type 4, a length byte 4 at
        // byte 36, the four bytes 78 56 34 12 read in reverse as "12345678", and seven zero bytes
        // up to the count at byte 48.
        String card = ADD_KEY.substring(0, 2 * 35) + "04" + "04" + "78563412" + "00".repeat(7) + "05";
        assertFields(parseAddKey(card).getMap(), "keyType", 4, "key", "12345678", "vaildNumber", 5);
        // The length byte 0xff claims far more than the 11 bytes before the final count byte. The
        // key comes out as those 11 bytes reversed, in upper-case hex.
        String overlong = ADD_KEY.substring(0, 2 * 35) + "04" + "ff" + "0102030405060708090a0b" + "05";
        assertFields(parseAddKey(overlong).getMap(), "key", "0B0A090807060504030201");
    }

    @Test
    public void deleteReadsTheDeletedKey() {
        assertFields(parseDel(DELETE).getMap(), "eventType", 9, "battery", 86, "operAPPUserID", 900,
                "deleteMode", 1, "deleteKeyType", 4, "deleteKeyID", 12, "deleteKeyAPPUserID", 901);
    }

    @Test
    public void wifiRegistrationKeepsTheModuleMacUpToItsTrailingZeroBytes() {
        // originalWifiMac keeps all 8 bytes. wifiMac drops the trailing whole zero bytes, here the
        // last two.
        assertFields(parseWifiReg(event(45, "01" + "a0b1c2d3e4f50000")).getMap(), "wifiStatues", 1,
                "wifiMac", "a0b1c2d3e4f5", "originalWifiMac", "a0b1c2d3e4f50000");
        // The run of zero digits starts inside a byte: that byte is kept whole.
        assertFields(parseWifiReg(event(45, "02" + "ab10000000000000")).getMap(), "wifiStatues", 2,
                "wifiMac", "ab10");
        // Fewer than 8 bytes after the status: no MAC at all.
        assertFields(parseWifiReg(event(45, "01" + "a0b1c2d3e4f500")).getMap(), "wifiStatues", 1,
                "wifiMac", "", "originalWifiMac", "");
    }

    /**
     * keyId1 ends at byte 19, yet it needs 27 bytes, the end of the second key slot. An unset
     * number reads 0; an unset key is absent.
     */
    @Test
    public void fieldsPastTheEndOfAShortReportStayUnset() {
        // Each threshold: one byte fewer leaves the field unset, the threshold itself sets it.
        assertThreshold(UNLOCK, 27, s -> parseUnLock(s).getMap(), "keyId1", 7, 0);
        // The key spans bytes 28-42, so it needs 43. keyLen, at byte 27, is also only set at 43,
        // together with the key.
        assertThreshold(UNLOCK, 43, s -> parseUnLock(s).getMap(), "key", PASSWORD_15, null);
        assertThreshold(UNLOCK, 43, s -> parseUnLock(s).getMap(), "keyLen", 6, 0);
        assertThreshold(UNLOCK, 47, s -> parseUnLock(s).getMap(), "keylist_p1", 42, 0);
        // Key type sits at byte 35, the 12-byte key ends at 47, and the count sits at 48.
        assertThreshold(ADD_KEY, 36, s -> parseAddKey(s).getMap(), "keyType", 2, 0);
        assertThreshold(ADD_KEY, 48, s -> parseAddKey(s).getMap(), "key", "135790", null);
        assertThreshold(ADD_KEY, 49, s -> parseAddKey(s).getMap(), "vaildNumber", 5, 0);
        assertThreshold(DELETE, 23, s -> parseDel(s).getMap(), "deleteKeyAPPUserID", 901, 0);
        // Even the header's eventType stays 0 when the delete report is one byte short of its 23.
        assertThreshold(DELETE, 23, s -> parseDel(s).getMap(), "eventType", 9, 0);
    }

    /**
     * Parses the report cut one byte short of the threshold and expects the unset value, then
     * parses it cut at the threshold and expects the set value.
     */
    private static void assertThreshold(String report, int bytes, Function<String, Map<String, Object>> parser,
            String field, Object set, Object unset) {
        assertFields(parser.apply(cut(report, bytes - 1)), field, unset);
        assertFields(parser.apply(cut(report, bytes)), field, set);
    }

    @Test
    public void commonReportReadsTheHeaderOfAnyEvent() {
        // A two-byte body is enough here. Only the header fields are checked.
        assertFields(parseCommon(event(0x30, "0102")).getMap(), "battery", 86, "eventFlag", 3, "eventType", 0x30,
                "eventTimestamp", 1600000000);
    }
}
