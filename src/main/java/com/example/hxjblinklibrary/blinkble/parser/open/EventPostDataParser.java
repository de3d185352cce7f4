/*
 * Turns lock push events, given as hex strings, into event entity objects, and parserData picks
 * the parser from the event code. Most parsers decode the hex into bytes in a BitReader, check a
 * minimum byte length, let PushEventParser.parsePushEvent fill the shared header and return the
 * offset of the first body byte, then read body fields in a fixed order. After each read the index
 * moves on by 1 following read(17,…), 2 following read(18,…) and 4 following read(20,…), so the
 * order of calls is the wire layout. parseCommon and parseWifiReg skip the header step and read at
 * fixed offsets.
 */
package com.example.hxjblinklibrary.blinkble.parser.open;

import com.example.hxjblinklibrary.blinkble.entity.EventResponse;
import com.example.hxjblinklibrary.blinkble.entity.reslut.BasePushEvent;
import com.example.hxjblinklibrary.blinkble.entity.reslut.KeyEventAddKey;
import com.example.hxjblinklibrary.blinkble.entity.reslut.KeyEventDelKey;
import com.example.hxjblinklibrary.blinkble.entity.reslut.KeyEventEnableKey;
import com.example.hxjblinklibrary.blinkble.entity.reslut.KeyEventModifyKey;
import com.example.hxjblinklibrary.blinkble.entity.reslut.KeyEventModifyPassword;
import com.example.hxjblinklibrary.blinkble.entity.reslut.KeyEventRegWifi;
import com.example.hxjblinklibrary.blinkble.entity.reslut.KeyEventSetSysParam;
import com.example.hxjblinklibrary.blinkble.entity.reslut.KeyEventUnLock;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Locale;

import om.example.hxjblinklibrary.data.BitReader;
import om.example.hxjblinklibrary.parse.BleResponseParser;
import om.example.hxjblinklibrary.parse.PushEventParser;

public class EventPostDataParser {
    public static final String TAG = "EventPostDataParser";
    /**
     * Reads the header, then the operator id, authorisation mode, validity start and end, weeks,
     * daily start and end, the added key's group id and lock key id, and key type. After that it
     * reads a 12-byte key block when there are at least 48 bytes, and a valid-number byte when
     * there are at least 49.
     */
    public static KeyEventAddKey parseAddKey(String orstr) {
        BitReader reader = new BitReader(BleResponseParser.hexStringToBytes(orstr));
        KeyEventAddKey entity = new KeyEventAddKey();
        // A payload shorter than 36 bytes returns an entity with no fields set, not even the
        // header.
        if (reader.length() >= 36) {
            int index = 0;
            index = PushEventParser.parsePushEvent(entity, reader);
            // Kept in a local because the key block below is decoded differently for key type 4.
            int keyType = 0;
            entity.setOperKeyGroupId(reader.read(18, index));
            index += 2;
            entity.setAuthorMode(reader.read(17, index));
            index++;
            // read returns an Integer here; intValue unboxes it for the validity time setters.
            entity.setValidStartTime(reader.read(20, index).intValue());
            index += 4;
            entity.setValidEndTime(reader.read(20, index).intValue());
            index += 4;
            entity.setWeeks(reader.read(17, index));
            index++;
            entity.setDayStartTimes(reader.read(18, index));
            index += 2;
            entity.setDayEndTimes(reader.read(18, index));
            index += 2;
            entity.setAddKeyGroupId(reader.read(18, index));
            index += 2;
            entity.setAddLockKeyId(reader.read(18, index));
            index += 2;
            keyType = reader.read(17, index);
            entity.setKeyType(keyType);
            index++;
            // The key block is only read when it fits completely; the index moves past all 12
            // bytes whatever length of key is actually used.
            if (reader.length() >= 48) {
                byte[] keyBlock = Arrays.copyOfRange(reader.data, index, index + 12);
                BitReader keyReader = new BitReader(keyBlock);
                String key = null;
                if (keyType == 4) {
                    // The first byte of the block gives the key length, and it is clamped to the
                    // 11 bytes that follow it; a length byte of 20 becomes 11, which keeps
                    // copyOfRange inside the block.
                    int len = keyReader.read(17, 0);
                    if (len > keyReader.length() - 1) {
                        len = keyReader.length() - 1;
                    }
                    // the key bytes are stored in reverse order
                    byte[] keyBytes = Arrays.copyOfRange(keyReader.data, 1, len + 1);
                    // For example, bytes 12 34 56 become 56 34 12, and that gives the uppercase
                    // hex string "563412".
                    byte[] reversed = new byte[keyBytes.length];
                    for (int i = keyBytes.length - 1; i >= 0; i--) {
                        reversed[keyBytes.length - 1 - i] = keyBytes[i];
                    }
                    key = new BitReader(reversed).toHexString().toUpperCase();
                } else {
                    // Other key types are ASCII text that ends at the first zero byte or after all
                    // 12 bytes; a block that starts with zero gives an empty string.
                    try {
                        int length = 0;
                        for (int i = 0; i < 12; i++) {
                            if (keyReader.data[i] == 0) {
                                break;
                            }
                            length++;
                        }
                        byte[] keyChars = Arrays.copyOfRange(keyReader.data, 0, length);
                        key = new String(keyChars, "US-ASCII");
                    } catch (UnsupportedEncodingException e) {
                        key = null;
                    }
                }
                entity.setKey(key);
                index += 12;
            }
            if (reader.length() >= 49) {
                // Read at the index just after the key block, which is why it needs one more byte
                // than the 48-byte check.
                entity.setVaildNumber(reader.read(17, index));
            }
        }
        return entity;
    }

    /**
     * Fallback parser: reads battery, event flag, event type and event timestamp at fixed
     * offsets, ignoring any push header.
     */
    public static EventResponse<String> parseCommon(String orstr) {
        // There is no length check and no header parse; the four reads use byte offsets 8 to 11
        // directly.
        BitReader reader = new BitReader(BleResponseParser.hexStringToBytes(orstr));
        Integer battery = reader.read(17, 8);
        Integer eventFlag = reader.read(17, 9);
        Integer eventType = reader.read(17, 10);
        Integer eventTimestamp = reader.read(20, 11);
        // The Integers are unboxed for the result, and the last argument is the original hex text
        // from character 15 onward, not a slice of the decoded bytes.
        return EventResponse.result(eventFlag.intValue(), eventType.intValue(), battery.intValue(),
                eventTimestamp.intValue(), orstr.substring(15));
    }

    /**
     * Body after the header: operator app user id, delete mode, deleted key type, deleted key id
     * and the app user id of the deleted key. A payload under 23 bytes returns an empty entity.
     */
    public static KeyEventDelKey parseDel(String orstr) {
        int index = 0;
        BitReader reader = new BitReader(BleResponseParser.hexStringToBytes(orstr));
        KeyEventDelKey entity = new KeyEventDelKey();
        if (reader.length() >= 23) {
            index = PushEventParser.parsePushEvent(entity, reader);
            entity.setOperAPPUserID(reader.read(18, index));
            index += 2;
            entity.setDeleteMode(reader.read(17, index));
            index++;
            entity.setDeleteKeyType(reader.read(17, index));
            index++;
            entity.setDeleteKeyID(reader.read(18, index));
            index += 2;
            // The last field, so the index is not moved on after it.
            entity.setDeleteKeyAPPUserID(reader.read(18, index));
        }
        return entity;
    }

    /**
     * Body after the header: operating mode, lock key id, key types, key group id and an enable
     * byte. A payload under 22 bytes returns an empty entity.
     */
    public static KeyEventEnableKey parseEnable(String orstr) {
        int index = 0;
        BitReader reader = new BitReader(BleResponseParser.hexStringToBytes(orstr));
        KeyEventEnableKey entity = new KeyEventEnableKey();
        if (reader.length() >= 22) {
            index = PushEventParser.parsePushEvent(entity, reader);
            entity.setOperMode(reader.read(17, index));
            index++;
            entity.setModifyLockKeyId(reader.read(18, index));
            index += 2;
            entity.setModifyKeyTypes(reader.read(17, index));
            index++;
            entity.setModifyKeyGroupId(reader.read(18, index));
            index += 2;
            entity.setEnable(reader.read(17, index));
        }
        return entity;
    }

    /**
     * Body after the header: operator id, modify mode, key id, app user id, authorisation mode,
     * validity start and end, weeks, daily start and end, and a valid-number byte. A payload under
     * 37 bytes returns an empty entity.
     */
    public static KeyEventModifyKey parseModifyKeyTime(String orstr) {
        int index = 0;
        BitReader reader = new BitReader(BleResponseParser.hexStringToBytes(orstr));
        KeyEventModifyKey entity = new KeyEventModifyKey();
        if (reader.length() >= 37) {
            index = PushEventParser.parsePushEvent(entity, reader);
            entity.setOperAPPUserID(reader.read(18, index));
            index += 2;
            entity.setModifyMode(reader.read(17, index));
            index++;
            entity.setKeyID(reader.read(18, index));
            index += 2;
            entity.setAppuserid(reader.read(18, index));
            index += 2;
            entity.setAuthMode(reader.read(17, index));
            index++;
            entity.setValidStartTime(reader.read(20, index));
            index += 4;
            entity.setValidEndTime(reader.read(20, index));
            index += 4;
            entity.setWeeks(reader.read(17, index));
            index++;
            entity.setDayStartTimes(reader.read(18, index));
            index += 2;
            entity.setDayEndTimes(reader.read(18, index));
            index += 2;
            entity.setVaildNumber(reader.read(17, index));
        }
        return entity;
    }

    /**
     * Reads only the operator group id, the modified lock key id and its type after the header,
     * behind a 37-byte minimum.
     */
    public static KeyEventModifyPassword parseModifyPassword(String orstr) {
        int index = 0;
        BitReader reader = new BitReader(BleResponseParser.hexStringToBytes(orstr));
        KeyEventModifyPassword entity = new KeyEventModifyPassword();
        if (reader.length() >= 37) {
            index = PushEventParser.parsePushEvent(entity, reader);
            entity.setOperKeyGroupId(reader.read(18, index));
            index += 2;
            entity.setModifyLockKeyId(reader.read(18, index));
            index += 2;
            entity.setModifyLockKeyType(reader.read(17, index));
        }
        return entity;
    }

    /**
     * Body after the header: key type, a one-byte key id, a two-byte open mode, then single bytes
     * for each system setting up to the language. A payload under 27 bytes returns an empty
     * entity.
     */
    public static KeyEventSetSysParam parseSetSys(String orstr) {
        int index = 0;
        BitReader reader = new BitReader(BleResponseParser.hexStringToBytes(orstr));
        KeyEventSetSysParam entity = new KeyEventSetSysParam();
        if (reader.length() >= 27) {
            index = PushEventParser.parsePushEvent(entity, reader);
            entity.setKeyType(reader.read(17, index));
            index++;
            entity.setKeyId(reader.read(17, index));
            index++;
            entity.setOpenMode(reader.read(18, index));
            index += 2;
            entity.setNormallyOpenMode(reader.read(17, index));
            index++;
            entity.setVolumeEnable(reader.read(17, index));
            index++;
            entity.setSystemVolume(reader.read(17, index));
            index++;
            entity.setShackleAlarmEnable(reader.read(17, index));
            index++;
            entity.setLockCylinderAlarmEnable(reader.read(17, index));
            index++;
            entity.setAntilockEnable(reader.read(17, index));
            index++;
            entity.setLockCoverAlarmEnable(reader.read(17, index));
            index++;
            entity.setSystemLanguage(reader.read(17, index));
        }
        return entity;
    }

    /**
     * Reads two key slots of six bytes each (app user id, key type, key id, key user type). A key
     * length and a 15-byte key come next when there are at least 43 bytes, and a last four-byte
     * field when there are at least 47.
     */
    public static KeyEventUnLock parseUnLock(String orstr) {
        int index = 0;
        BitReader reader = new BitReader(BleResponseParser.hexStringToBytes(orstr));
        KeyEventUnLock entity = new KeyEventUnLock();
        if (reader.length() >= 27) {
            index = PushEventParser.parsePushEvent(entity, reader);
            entity.setAppUserId1(reader.read(18, index));
            index += 2;
            entity.setKeyType1(reader.read(17, index));
            index += 1;
            entity.setKeyId1(reader.read(18, index));
            index += 2;
            entity.setKeyUserType1(reader.read(17, index));
            index += 1;
            entity.setAppUserId2(reader.read(18, index));
            index += 2;
            entity.setKeyType2(reader.read(17, index));
            index += 1;
            entity.setKeyId2(reader.read(18, index));
            index += 2;
            entity.setKeyUserType2(reader.read(17, index));
            index += 1;

            if (reader.length() >= 43) {
                entity.setKeyLen(reader.read(17, index));
                index++;
                // All 15 bytes are copied whatever the length byte says, and the hex text is not
                // changed to uppercase the way parseAddKey does it.
                byte[] data = Arrays.copyOfRange(reader.data, index, index + 15);
                entity.setKey(new BitReader(data).toHexString());
                index += 15;

                if (reader.length() >= 47) {
                    entity.setKeylist_p1(reader.read(20, index));
                }
            }
        }
        return entity;
    }

    /**
     * Reads the Wi-Fi status from byte 15 and an 8-byte MAC field from bytes 16 to 23, without a
     * header parse. The MAC is kept both as raw hex and with the trailing zero bytes removed.
     */
    public static KeyEventRegWifi parseWifiReg(String orstr) {
        BitReader reader = new BitReader(BleResponseParser.hexStringToBytes(orstr));
        KeyEventRegWifi entity = new KeyEventRegWifi();
        // This read comes before any length check.
        int type = reader.read(17, 15);

        // Both strings stay empty when the payload is shorter than 24 bytes.
        String wifiMac = "";
        String originalStr = "";
        if (reader.data.length >= 16 + 8) {
            {
                byte[] data = Arrays.copyOfRange(reader.data, 16, 16 + 8);
                StringBuffer buffer = new StringBuffer();
                String strTemp = null;
                for (int i = 0; i < data.length; i++) {
                    // The & 0xFF stops sign extension, so (byte)0xA5 gives "a5" and not
                    // "ffffffa5"; single digits get a leading zero, so 0x0A gives "0a".
                    strTemp = Integer.toHexString(data[i] & 0xFF);
                    if (strTemp.length() == 1) {
                        buffer.append("0");
                    }
                    buffer.append(strTemp.toLowerCase(Locale.getDefault()));
                }
                originalStr = buffer.toString();
            }
            {
                // strip trailing zero digits, keeping whole bytes
                if (originalStr != null && originalStr.length() > 0) {
                    // i ends at the first zero of the trailing run. For "aabbcc0000000000" i is 6,
                    // so wifiMac is "aabbcc". For "aabbc00000000000" i is 5, which is odd, so it
                    // becomes 6 and the byte c0 stays whole: "aabbc0".
                    int index2 = originalStr.length() - 1;
                    int i = -1;
                    for (; index2 >= 0; index2--) {
                        if (originalStr.substring(index2, index2 + 1).equals("0")) {
                            i = index2;
                        } else {
                            break;
                        }
                    }
                    if (i % 2 == 1) {
                        i += 1;
                    }
                    // With no trailing zeros wifiMac is the original string; a string of all zeros
                    // gives an empty wifiMac.
                    if (i != -1) {
                        wifiMac = originalStr.substring(0, i);
                    } else {
                        wifiMac = originalStr;
                    }
                }
            }
        }
        entity.setWifiStatues(type);
        entity.setWifiMac(wifiMac);
        entity.setOriginalWifiMac(originalStr);
        return entity;
    }

    /**
     * Code 0x2D gives null, so callers must check for it. Any code not listed falls through to
     * parseCommon, whose EventResponse result the return type accepts as a BasePushEvent.
     */
    public static BasePushEvent parserData(String data, int code) {
        if (code == 0x04) {
            return parseUnLock(data);
        } else if (code == 0x08) {
            return parseAddKey(data);
        } else if (code == 0x09) {
            return parseDel(data);
        } else if (code == 0x1B) {
            return parseSetSys(data);
        } else if (code == 0x1C) {
            return parseEnable(data);
        } else if (code == 0x18) {
            return parseModifyPassword(data);
        } else if (code == 0x22) {
            return parseModifyKeyTime(data);
        } else if (code == 0x2D) {
            return null;
        } else {
            return parseCommon(data);
        }
    }

}
