/*
 * Turns a lock's decoded reply payload into a typed result object, choosing the layout from a
 * numeric message type and, for several types, from the protocol version. One static generic entry
 * point switches on the type and reads fields at fixed positions through BitReader. It either
 * fills a result entity here or hands the reader to BleResponseParser, FaceKeyAddResultParser,
 * WiFiScanParser or DnaInfoParser. The flags argument is read only by the log case, which derives
 * its more-data marker from it, and is otherwise passed on unchanged to the lock key, face key and
 * Wi-Fi scan parsers. The only shared state touched is the date formatter held by TimeUtils, and
 * message types without a case yield null.
 */
package om.example.hxjblinklibrary.parse;

import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleHotelLockSystemParam;
import com.example.hxjblinklibrary.blinkble.entity.reslut.AddLockKeyResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.ExpirationTimeResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.GetDeviceStateResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.HxBLEUnlockResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.LockInsideStateResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.LockLogV2;
import com.example.hxjblinklibrary.blinkble.entity.reslut.LockRecordDataResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.MotorSysParamResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.NfcCardReadResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.SysParamResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1.HXRecordAddKeyModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1.HXRecordAlarmModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1.HXRecordAntiLockModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1.HXRecordArmDisarmModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1.HXRecordBaseModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1.HXRecordCloseLockModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1.HXRecordDeleteGroupKeyModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1.HXRecordDeleteKeyModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1.HXRecordKeyEnableModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1.HXRecordModifyKeyModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1.HXRecordModifyKeyTimeModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1.HXRecordSetSysPramModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1.HXRecordUnlockModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1.HXRecordVerifyPwModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2.HXRecord2AddKeyModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2.HXRecord2AlarmModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2.HXRecord2BaseModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2.HXRecord2DeleteKeyModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2.HXRecord2KeyEnableModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2.HXRecord2LockEnableModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2.HXRecord2ModifyKeyModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2.HXRecord2ModifyKeyTimeModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2.HXRecord2ModifyKeyValueModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2.HXRecord2SetSysPramModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2.HXRecord2UnlockModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2.HXRecord2WrongKeyUnlockModel;
import om.example.hxjblinklibrary.command.BleConnection;
import om.example.hxjblinklibrary.data.BitReader;
import om.example.hxjblinklibrary.time.TimeUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Has no fields, so nothing has to be set up or reset between calls; every reply goes through the
 * static parseResponse.
 */
public class ResponseParser {

    /**
     * The result is cast to whatever T the caller assigns it to, and the cast is unchecked, so a
     * caller expecting the wrong type fails with a ClassCastException at its own assignment rather
     * than inside this method. The reader is addressed by absolute positions, not consumed, which
     * is why the same position can be read more than once, as the system-parameter case does with
     * position 9.
     */
    @SuppressWarnings("unchecked")
    public static <T> T parseResponse(int messageType, int protocolVersion, BitReader dataStream, int flags) {
        // Case labels are raw message-type numbers except the pairing reply, whose label comes
        // from BleConnection.CMD_PAIR; Java requires it to be a compile-time constant that differs
        // from every other label in this switch.
        switch (messageType) {
            case 210:
                // Type 210 returns the reader itself, leaving all interpretation of the payload to
                // the caller.
                return (T) dataStream;
            case 40:
                // Type 40 is delegated whole to BleResponseParser.parseLockKeyMessage, which
                // receives neither the protocol version nor flags.
                return (T) BleResponseParser.parseLockKeyMessage(dataStream);
            case 62:
                // Type 62 wraps only the value at position 0; nothing beyond it is read.
                return (T) new LockInsideStateResult(dataStream.readValue(17, 0));
            case 13: {
                SysParamResult sysParamResult;
                // Protocol 12 and above use a layout that starts at position 0 and carries a
                // seconds timestamp. Older locks shift the flags to position 1 and send the date
                // as separate fields, which the code after this block handles.
                if (protocolVersion >= 12) {
                    sysParamResult = new SysParamResult();
                    // The hex dump of the whole payload, prefixed by the protocol version as four
                    // lowercase hex digits, is kept as the device status string, so version 12
                    // gives the prefix "000c". An empty payload leaves the string unset, while all
                    // the other fields below are still read.
                    if (dataStream.toHexString().length() > 0) {
                        sysParamResult.setDeviceStatusStr(String.format("%04x%s", protocolVersion, dataStream.toHexString().toLowerCase()));
                    }
                    // Positions 0 to 8 hold the eight lock-state values and the init status, each
                    // at its own single position.
                    sysParamResult.setLockOpen(dataStream.readValue(17, 0));
                    sysParamResult.setNormallyOpen(dataStream.readValue(17, 1));
                    sysParamResult.setIsSound(dataStream.readValue(17, 2));
                    sysParamResult.setSysVolume(dataStream.readValue(17, 3));
                    sysParamResult.setIsTamperWarn(dataStream.readValue(17, 4));
                    sysParamResult.setIsLockCoreWarn(dataStream.readValue(17, 5));
                    sysParamResult.setIsLock(dataStream.readValue(17, 6));
                    sysParamResult.setIsLockCap(dataStream.readValue(17, 7));
                    sysParamResult.setInitStatus(dataStream.readValue(17, 8));
                    // The field at position 9, whose successor starts at 13, is multiplied by
                    // 1000L. Because the multiplication is done in long arithmetic, converting
                    // seconds to the milliseconds Date expects cannot overflow int: 1700000000
                    // becomes 1700000000000.
                    long sysime = dataStream.readValue(20, 9).intValue() * 1000L;
                    // formatter cached per thread
                    SimpleDateFormat format = TimeUtils.dateFormatHolder.get();
                    if (format == null) {
                        // The pattern gives zero-padded 24-hour time in the default locale.
                        // SimpleDateFormat formats in the JVM's default time zone, so the same
                        // seconds value shows differently on devices set to different zones; the
                        // offset read at position 13 is stored separately and is not applied here.
                        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        TimeUtils.dateFormatHolder.set(format);
                    }
                    sysParamResult.setSysTime(format.format(new Date(sysime)));
                    // The raw seconds are read again from position 9 and stored unconverted, so
                    // callers get both the formatted text and the numeric timestamp.
                    sysParamResult.setSysTimestamp(dataStream.readValue(20, 9).intValue());
                    sysParamResult.setTimezoneOffset(dataStream.readValue(19, 13));
                    // From position 16 to 27 each remaining field is read from its own single
                    // position, in the order the setters appear.
                    sysParamResult.setElectricNum(dataStream.readValue(17, 16));
                    sysParamResult.setNoPowerOpenNo(dataStream.readValue(17, 17));
                    sysParamResult.setNoOpenKey(dataStream.readValue(17, 18));
                    sysParamResult.setNormallyOpenFlag(dataStream.readValue(17, 19));
                    sysParamResult.setIsLockFlag(dataStream.readValue(17, 20));
                    sysParamResult.setBigBoltFlag(dataStream.readValue(17, 21));
                    sysParamResult.setBoltFlag(dataStream.readValue(17, 22));
                    sysParamResult.setIsNoOpenFlag(dataStream.readValue(17, 23));
                    sysParamResult.setIsCover(dataStream.readValue(17, 24));
                    sysParamResult.setIsClose(dataStream.readValue(17, 25));
                    sysParamResult.setCoreFlag(dataStream.readValue(17, 26));
                    sysParamResult.setSystemLanguage(dataStream.readValue(17, 27));
                    // The last two settings are optional and depend on the raw array length. A
                    // 28-byte reply ends at system language, a 29-byte reply adds the function
                    // value at 28, and a reply of 30 bytes or more also adds the second function
                    // value at 29.
                    if (dataStream.data.length > 28) {
                        sysParamResult.setLockSystemFunction(dataStream.readValue(17, 28).intValue());
                    }
                    if (dataStream.data.length > 29) {
                        sysParamResult.setLockNetSystemFunction2(dataStream.readValue(17, 29).intValue());
                    }
                    return (T) sysParamResult;
                }
                // In the pre-12 layout every flag sits one position later than in the newer
                // layout, and init status jumps to 16, so positions 9 to 15 are not read.
                sysParamResult = new SysParamResult();
                sysParamResult.setLockOpen(dataStream.readValue(17, 1));
                sysParamResult.setNormallyOpen(dataStream.readValue(17, 2));
                sysParamResult.setIsSound(dataStream.readValue(17, 3));
                sysParamResult.setSysVolume(dataStream.readValue(17, 4));
                sysParamResult.setIsTamperWarn(dataStream.readValue(17, 5));
                sysParamResult.setIsLockCoreWarn(dataStream.readValue(17, 6));
                sysParamResult.setIsLock(dataStream.readValue(17, 7));
                sysParamResult.setIsLockCap(dataStream.readValue(17, 8));
                sysParamResult.setInitStatus(dataStream.readValue(17, 16));
                // The date is built from six separate fields, with 2000 added to the year and no
                // zero padding, so 24, 3, 5, 9, 7, 2 become "2024-3-5 9:7:2". This differs from
                // the padded format used for newer locks, and no numeric timestamp is stored on
                // this path.
                sysParamResult.setSysTime((dataStream.readValue(17, 17).intValue() + 2000) + "-" + dataStream.readValue(17, 18).intValue() + "-" + dataStream.readValue(17, 19).intValue() + " " + dataStream.readValue(17, 20).intValue() + ":" + dataStream.readValue(17, 21).intValue() + ":" + dataStream.readValue(17, 22).intValue());
                sysParamResult.setElectricNum(dataStream.readValue(17, 23));
                sysParamResult.setNoPowerOpenNo(dataStream.readValue(17, 24));
                sysParamResult.setNoOpenKey(dataStream.readValue(17, 25));
                sysParamResult.setNormallyOpenFlag(dataStream.readValue(17, 26));
                sysParamResult.setIsLockFlag(dataStream.readValue(17, 27));
                sysParamResult.setBigBoltFlag(dataStream.readValue(17, 28));
                sysParamResult.setBoltFlag(dataStream.readValue(17, 29));
                sysParamResult.setIsNoOpenFlag(dataStream.readValue(17, 30));
                sysParamResult.setIsCover(dataStream.readValue(17, 31));
                sysParamResult.setIsClose(dataStream.readValue(17, 32));
                sysParamResult.setCoreFlag(dataStream.readValue(17, 33));
                return (T) sysParamResult;
            }
            // Log replies hold a leading position followed by fixed-size records whose layout
            // depends on the protocol version. Version 31 and above use 32-position records with
            // typed models, versions 12 to 30 use 9-position records with a bit-packed body, and
            // older versions get only the raw hex text and the more-data marker.
            case 9: {
                int index = 0;
                // Records begin at position 2 whenever the reply has at least two positions.
                // Shorter replies keep index 0, and neither record loop can fit a record there
                // anyway.
                if (dataStream.length() >= 2) {
                    index = 0 + 2;
                }

                LockRecordDataResult result = new LockRecordDataResult();
                String responseContent = dataStream.toHexString();
                // The first two hex characters are dropped from the stored raw log text; an empty
                // payload stays empty.
                if (responseContent.length() >= 2) {
                    responseContent = responseContent.substring(2);
                }
                result.setLogContentStr(responseContent);
                // A flags value of 0 is taken to mean that more log data follows and should
                // be requested.
                if (flags == 0) {
                    result.setMoreData(true);
                } else {
                    result.setMoreData(false);
                }

                // Each 32-position record holds a timestamp at 0, the record type at 4, power at 5
                // and a 26-byte body from 6 to 32 that the type switch interprets. With length()
                // 66 the loop reads records at 2 and 34 and then stops, because 98 exceeds 66; a
                // trailing partial record is ignored.
                if (protocolVersion >= 31) {
                    List<HXRecord2BaseModel> logArray = new ArrayList<>();
                    while (index + 32 <= dataStream.length()) {
                        // The record timestamp is kept as the raw number read; unlike the
                        // system-parameter reply, it is not turned into a date string.
                        long logTime = dataStream.readValue(20, index).intValue();
                        int recordType = dataStream.readValue(17, index + 4);
                        int power = dataStream.readValue(17, index + 5);
                        int start = index + 6;
                        // index advances before the body is copied, so start and index bound
                        // exactly the 26 body bytes of the current record.
                        index += 32;
                        if (index > dataStream.length()) {
                            break;
                        }

                        // Copying the body into its own reader lets every branch below use offsets
                        // relative to the body start, so body offset 1 is payload position index +
                        // 7.
                        BitReader recordPayload = new BitReader(Arrays.copyOfRange(dataStream.data, start, index));

                        // Body offset 0 is common to every record type and is stored on every
                        // model, including the fallback one.
                        int eventFlag = recordPayload.readValue(17, 0);
                        // Each recognised type builds its own model and ends with continue, which
                        // skips the generic model at the bottom. Any other type, for example 5,
                        // falls through to a base model holding only power, event flag, time and
                        // type.
                        switch (recordType) {
                            case 1:
                            case 2:
                            case 3:
                            case 7:
                            case 14:
                            case 18:
                            case 21:
                                // All seven alarm-like types share one model and layout, with
                                // fault type at body offset 1 and the key id at offset 2; only the
                                // stored record type tells them apart.
                                HXRecord2AlarmModel alarmModel = new HXRecord2AlarmModel();
                                alarmModel.setFaultType(recordPayload.readValue(17, 1));
                                alarmModel.setLockKeyId(recordPayload.readValue(18, 2));
                                alarmModel.setPower(power);
                                alarmModel.setEventFlag(eventFlag);
                                alarmModel.setRecordTime(logTime);
                                alarmModel.setRecordType(recordType);

                                logArray.add(alarmModel);
                                continue;
                            case 4:
                                // The unlock body lists two operators, each as group id, key type
                                // and key id, at offsets 1 to 10. Only the first key's length and
                                // text follow, and that length moves the two remaining-count
                                // fields.
                                HXRecord2UnlockModel unlockModel = new HXRecord2UnlockModel();
                                unlockModel.setOperKeyGroupId1(recordPayload.readValue(18, 1));
                                int keyType1 = recordPayload.readValue(17, 3);
                                unlockModel.setKeyType1(keyType1);
                                unlockModel.setLockKeyId1(recordPayload.readValue(18, 4));
                                unlockModel.setOperKeyGroupId2(recordPayload.readValue(18, 6));
                                unlockModel.setKeyType2(recordPayload.readValue(17, 8));
                                unlockModel.setLockKeyId2(recordPayload.readValue(18, 9));
                                int keyLen1 = recordPayload.readValue(17, 11);
                                unlockModel.setKeyLen1(keyLen1);
                                // dataIndex tracks where the fields after the variable-length key
                                // start. With keyLen1 of 6 the key text is bytes 12 to 17 and the
                                // remaining counts are read at 18 and 19; with keyLen1 of 0 they
                                // are read at 12 and 13.
                                int dataIndex = 12;
                                if (keyLen1 > 0) {
                                    dataIndex += keyLen1;
                                    BitReader keyReader = new BitReader(Arrays.copyOfRange(recordPayload.data, 12, dataIndex));
                                    // Decoding depends on the key type. A null result leaves key1
                                    // unset instead of storing null.
                                    String key1 = BleResponseParser.parseDataString(keyReader, keyLen1, keyType1);
                                    if (key1 != null) {
                                        unlockModel.setKey1(key1);
                                    }
                                }

                                unlockModel.setKey1RemainingTimes(recordPayload.readValue(17, dataIndex));
                                unlockModel.setKey2RemainingTimes(recordPayload.readValue(17, dataIndex + 1));
                                unlockModel.setPower(power);
                                unlockModel.setEventFlag(eventFlag);
                                unlockModel.setRecordTime(logTime);
                                unlockModel.setRecordType(recordType);
                                logArray.add(unlockModel);
                                continue;
                            case 9: {
                                HXRecord2DeleteKeyModel deleteKeyModel = new HXRecord2DeleteKeyModel();
                                deleteKeyModel.setOperKeyGroupId(recordPayload.readValue(18, 1));
                                deleteKeyModel.setDeleteMode(recordPayload.readValue(17, 3));
                                int keyType = recordPayload.readValue(17, 4);
                                deleteKeyModel.setKeyType(keyType);
                                deleteKeyModel.setLockKeyId(recordPayload.readValue(18, 5));
                                deleteKeyModel.setKeyGroupId(recordPayload.readValue(18, 7));
                                int keyLen = recordPayload.readValue(17, 9);
                                deleteKeyModel.setKeyLen(keyLen);
                                if (keyLen > 0) {
                                    // Delete records put the key text right after the length
                                    // field, starting at body offset 10. A length of 0 skips
                                    // decoding and leaves key unset.
                                    BitReader keyReader = new BitReader(Arrays.copyOfRange(recordPayload.data, 10, keyLen + 10));
                                    String key = BleResponseParser.parseDataString(keyReader, keyLen, keyType);
                                    if (key != null) {
                                        deleteKeyModel.setKey(key);
                                    }
                                }

                                deleteKeyModel.setPower(power);
                                deleteKeyModel.setEventFlag(eventFlag);
                                deleteKeyModel.setRecordTime(logTime);
                                deleteKeyModel.setRecordType(recordType);
                                logArray.add(deleteKeyModel);
                                continue;
                            }
                            case 8: {
                                HXRecord2AddKeyModel addKeyModel = new HXRecord2AddKeyModel();
                                addKeyModel.setOperKeyGroupId(recordPayload.readValue(18, 1));
                                addKeyModel.setAddedKeyGroupId(recordPayload.readValue(18, 3));
                                addKeyModel.setLockKeyId(recordPayload.readValue(18, 5));
                                int keyType = recordPayload.readValue(17, 7);
                                addKeyModel.setKeyType(keyType);
                                int keyLen = recordPayload.readValue(17, 8);
                                addKeyModel.setKeyLen(keyLen);
                                if (keyLen > 0) {
                                    // Add records keep the key length at offset 8 and the text
                                    // from offset 9, so a length of 4 covers bytes 9 to 12.
                                    BitReader keyReader = new BitReader(Arrays.copyOfRange(recordPayload.data, 9, keyLen + 9));
                                    String key = BleResponseParser.parseDataString(keyReader, keyLen, keyType);
                                    if (key != null) {
                                        addKeyModel.setKey(key);
                                    }
                                }

                                addKeyModel.setPower(power);
                                addKeyModel.setEventFlag(eventFlag);
                                addKeyModel.setRecordTime(logTime);
                                addKeyModel.setRecordType(recordType);
                                logArray.add(addKeyModel);
                                continue;
                            }
                            case 24:
                                HXRecord2ModifyKeyModel modifyKeyModel = new HXRecord2ModifyKeyModel();
                                modifyKeyModel.setOperKeyGroupId(recordPayload.readValue(18, 1));
                                modifyKeyModel.setModifyLockKeyId(recordPayload.readValue(18, 3));
                                modifyKeyModel.setModifyLockKeyType(recordPayload.readValue(17, 5));
                                // The modified key is taken as a fixed 15-byte slice, bytes 6 to
                                // 20, with no length field. Every byte in the slice, zeros
                                // included, ends up in the string.
                                BitReader keyReader = new BitReader(Arrays.copyOfRange(recordPayload.data, 6, 21));
                                String key = null;
                                // US-ASCII is a charset every Java platform must support, so the
                                // catch is not expected to run; if it did, key would stay null and
                                // null would be stored. Bytes outside ASCII decode to the
                                // replacement character.
                                try {
                                    key = new String(keyReader.data, "US-ASCII");
                                } catch (UnsupportedEncodingException e) {
                                }
                                modifyKeyModel.setKey(key);
                                modifyKeyModel.setPower(power);
                                modifyKeyModel.setEventFlag(eventFlag);
                                modifyKeyModel.setRecordTime(logTime);
                                modifyKeyModel.setRecordType(recordType);
                                logArray.add(modifyKeyModel);
                                continue;
                            case 28:
                                HXRecord2KeyEnableModel keyEnableModel = new HXRecord2KeyEnableModel();
                                // Key-enable records carry every target field at once, namely key
                                // id, key types, group id and the enable value at offset 9,
                                // whatever the operation mode at offset 3 is. The older record
                                // layout instead lets the mode pick which field is filled.
                                keyEnableModel.setOperKeyGroupId(recordPayload.readValue(18, 1));
                                keyEnableModel.setOperMode(recordPayload.readValue(17, 3));
                                keyEnableModel.setModifyLockKeyId(recordPayload.readValue(18, 4));
                                keyEnableModel.setModifyKeyTypes(recordPayload.readValue(17, 6));
                                keyEnableModel.setModifyKeyGroupId(recordPayload.readValue(18, 7));
                                keyEnableModel.setEnable(recordPayload.readValue(17, 9));
                                keyEnableModel.setPower(power);
                                keyEnableModel.setEventFlag(eventFlag);
                                keyEnableModel.setRecordTime(logTime);
                                keyEnableModel.setRecordType(recordType);
                                logArray.add(keyEnableModel);
                                continue;
                            case 34:
                                // Time-change records store validity start and end at offsets 9
                                // and 13, the weeks value at 17, and the two day times at 18 and
                                // 20. Start and end are kept as the raw numbers read.
                                HXRecord2ModifyKeyTimeModel modifyKeyTimeModel = new HXRecord2ModifyKeyTimeModel();
                                modifyKeyTimeModel.setOperKeyGroupId(recordPayload.readValue(18, 1));
                                modifyKeyTimeModel.setChangeMode(recordPayload.readValue(17, 3));
                                modifyKeyTimeModel.setLockKeyId(recordPayload.readValue(18, 4));
                                modifyKeyTimeModel.setKeyGroupId(recordPayload.readValue(18, 6));
                                modifyKeyTimeModel.setAuthMode(recordPayload.readValue(17, 8));
                                modifyKeyTimeModel.setValidStartTime(recordPayload.readValue(20, 9).intValue());
                                modifyKeyTimeModel.setValidEndTime(recordPayload.readValue(20, 13).intValue());
                                modifyKeyTimeModel.setWeeks(recordPayload.readValue(17, 17));
                                modifyKeyTimeModel.setDayStartTimes(recordPayload.readValue(18, 18));
                                modifyKeyTimeModel.setDayEndTimes(recordPayload.readValue(18, 20));
                                modifyKeyTimeModel.setVaildNumber(recordPayload.readValue(17, 22));
                                modifyKeyTimeModel.setPower(power);
                                modifyKeyTimeModel.setEventFlag(eventFlag);
                                modifyKeyTimeModel.setRecordTime(logTime);
                                modifyKeyTimeModel.setRecordType(recordType);
                                logArray.add(modifyKeyTimeModel);
                                continue;
                            case 33:
                                // Lock-enable records keep only the operator group id from the
                                // body.
                                HXRecord2LockEnableModel lockEnableModel = new HXRecord2LockEnableModel();
                                lockEnableModel.setOperKeyGroupId(recordPayload.readValue(18, 1));
                                lockEnableModel.setPower(power);
                                lockEnableModel.setEventFlag(eventFlag);
                                lockEnableModel.setRecordTime(logTime);
                                lockEnableModel.setRecordType(recordType);
                                logArray.add(lockEnableModel);
                                continue;
                            case 43:
                                HXRecord2WrongKeyUnlockModel wrongKeyUnlockModel = new HXRecord2WrongKeyUnlockModel();
                                wrongKeyUnlockModel.setOperKeyGroupId(recordPayload.readValue(18, 1));
                                wrongKeyUnlockModel.setKeyStatus(recordPayload.readValue(17, 3));
                                wrongKeyUnlockModel.setKeyType(recordPayload.readValue(17, 4));
                                wrongKeyUnlockModel.setKeyLen(recordPayload.readValue(17, 5));
                                // A wrong-key record decodes the entered key from offset 6 when
                                // its length is positive. Unlike the add and delete branches, the
                                // decoded value is stored even when it is null.
                                if (wrongKeyUnlockModel.getKeyLen() > 0) {
                                    BitReader keyReader1 = new BitReader(Arrays.copyOfRange(recordPayload.data, 6, wrongKeyUnlockModel.getKeyLen() + 6));
                                    String inputKey = BleResponseParser.parseDataString(keyReader1, wrongKeyUnlockModel.getKeyLen(), wrongKeyUnlockModel.getKeyType());
                                    wrongKeyUnlockModel.setKey(inputKey);
                                }

                                wrongKeyUnlockModel.setPower(power);
                                wrongKeyUnlockModel.setEventFlag(eventFlag);
                                wrongKeyUnlockModel.setRecordTime(logTime);
                                wrongKeyUnlockModel.setRecordType(recordType);
                                logArray.add(wrongKeyUnlockModel);
                                continue;
                            case 20:
                            case 27:
                                // Types 20 and 27 share one settings layout made of
                                // single-position fields at body offsets 3 to 11.
                                HXRecord2SetSysPramModel setSysParamModel = new HXRecord2SetSysPramModel();
                                setSysParamModel.setOperKeyGroupId(recordPayload.readValue(18, 1));
                                setSysParamModel.setOpenMode(recordPayload.readValue(17, 3));
                                setSysParamModel.setNormallyOpenMode(recordPayload.readValue(17, 4));
                                setSysParamModel.setVolumeEnable(recordPayload.readValue(17, 5));
                                setSysParamModel.setSystemVolume(recordPayload.readValue(17, 6));
                                setSysParamModel.setShackleAlarmEnable(recordPayload.readValue(17, 7));
                                setSysParamModel.setLockCylinderAlarmEnable(recordPayload.readValue(17, 8));
                                setSysParamModel.setAntiLockEnable(recordPayload.readValue(17, 9));
                                setSysParamModel.setLockCoverAlarmEnable(recordPayload.readValue(17, 10));
                                setSysParamModel.setSystemLanguage(recordPayload.readValue(17, 11));
                                setSysParamModel.setPower(power);
                                setSysParamModel.setEventFlag(eventFlag);
                                setSysParamModel.setRecordTime(logTime);
                                setSysParamModel.setRecordType(recordType);
                                logArray.add(setSysParamModel);
                                continue;
                            case 47:
                                HXRecord2ModifyKeyValueModel modifyKeyValueModel = new HXRecord2ModifyKeyValueModel();
                                modifyKeyValueModel.setOperKeyGroupId(recordPayload.readValue(18, 1));
                                modifyKeyValueModel.setKeyType(recordPayload.readValue(17, 3));
                                modifyKeyValueModel.setKeyLen(recordPayload.readValue(17, 4));
                                // dataIndex2 shifts the trailing fields past the key text. A key
                                // length of 4 puts the key at 5 to 8, the valid number at 9, the
                                // key id at 10 and the group id at 12; with no key these fields
                                // start at 5.
                                int dataIndex2 = 5;
                                if (modifyKeyValueModel.getKeyLen() > 0) {
                                    BitReader keyReader1 = new BitReader(Arrays.copyOfRange(recordPayload.data, 5, modifyKeyValueModel.getKeyLen() + 5));
                                    dataIndex2 = 5 + modifyKeyValueModel.getKeyLen();
                                    String inputKey = BleResponseParser.parseDataString(keyReader1, modifyKeyValueModel.getKeyLen(), modifyKeyValueModel.getKeyType());
                                    modifyKeyValueModel.setKey(inputKey);
                                }

                                modifyKeyValueModel.setVaildNumber(recordPayload.readValue(17, dataIndex2));
                                modifyKeyValueModel.setModifyLockKeyId(recordPayload.readValue(18, dataIndex2 + 1));
                                modifyKeyValueModel.setModifyKeyGroupId(recordPayload.readValue(18, dataIndex2 + 3));
                                modifyKeyValueModel.setPower(power);
                                modifyKeyValueModel.setEventFlag(eventFlag);
                                modifyKeyValueModel.setRecordTime(logTime);
                                modifyKeyValueModel.setRecordType(recordType);
                                logArray.add(modifyKeyValueModel);
                                continue;
                        }
                        // Types without a case are still listed, so logNum counts every complete
                        // record in the reply.
                        HXRecord2BaseModel baseModel = new HXRecord2BaseModel();
                        baseModel.setPower(power);
                        baseModel.setEventFlag(eventFlag);
                        baseModel.setRecordTime(logTime);
                        baseModel.setRecordType(recordType);
                        logArray.add(baseModel);
                    }

                    // The setter takes an ArrayList, and the cast holds because logArray was
                    // created as one. logNum equals the number of whole records parsed.
                    result.setLog2Array((ArrayList<HXRecord2BaseModel>) logArray);
                    result.setLogNum(logArray.size());
                    return (T) result;
                }

                // Versions 12 to 30 use 9-position records with a timestamp at 0, the type at 4
                // and one packed value from 5 to 8. A reply of length 20 yields records at 2 and
                // 11, and the second one ends exactly at 20.
                if (protocolVersion >= 12) {
                    List<HXRecordBaseModel> log1Array = new ArrayList<>();
                    while (index + 5 <= dataStream.length()) {
                        long logTime = dataStream.readValue(20, index).intValue();
                        int recordType = dataStream.readValue(17, index + 4);
                        int start = index + 5;
                        index = index + 9;
                        // The loop condition only checks that the header fits, and this check
                        // drops a final record whose packed value would run past the end. With a
                        // length of 18, for example, parsing stops after the record at 2.
                        if (index > dataStream.length()) {
                            break;
                        }

                        // The four body bytes are read as one value and split with masks. In this
                        // switch, & ~0xfffffL >> 20 takes everything from bit 20 up, & 0xfff00L >>
                        // 8 takes bits 8 to 19, and & 255 takes the low byte. For 0x12345678 these
                        // give 0x123, 0x456 and 0x78.
                        long packedPayload = new BitReader(Arrays.copyOfRange(dataStream.data, start, index)).readValue(20, 0).intValue();
                        switch (recordType) {
                            case 1:
                                HXRecordUnlockModel unlockModel = new HXRecordUnlockModel();
                                unlockModel.setOperKeyGroupId1((int) ((packedPayload & ~0xfffffL) >> 20));
                                unlockModel.setOperKeyGroupId2((int) ((packedPayload & 0xfff00L) >> 8));
                                unlockModel.setRecordTime(logTime);
                                unlockModel.setRecordType(recordType);
                                log1Array.add(unlockModel);
                                continue;
                            case 2:
                                HXRecordCloseLockModel closeLockModel = new HXRecordCloseLockModel();
                                closeLockModel.setOperLockKeyId((int) ((packedPayload & ~0xfffffL) >> 20));
                                closeLockModel.setRecordTime(logTime);
                                closeLockModel.setRecordType(recordType);
                                log1Array.add(closeLockModel);
                                continue;
                            case 3:
                                HXRecordAddKeyModel addKeyModel = new HXRecordAddKeyModel();
                                addKeyModel.setOperKeyGroupId((int) ((packedPayload & ~0xfffffL) >> 20));
                                addKeyModel.setAddLockKeyId((int) ((packedPayload & 0xfff00L) >> 8));
                                addKeyModel.setKeyType((int) (packedPayload & 255));
                                addKeyModel.setRecordTime(logTime);
                                addKeyModel.setRecordType(recordType);
                                log1Array.add(addKeyModel);
                                continue;
                            case 4:
                                HXRecordDeleteKeyModel deleteKeyModel = new HXRecordDeleteKeyModel();
                                deleteKeyModel.setOperKeyGroupId((int) ((packedPayload & ~0xfffffL) >> 20));
                                deleteKeyModel.setDelLockKeyId((int) ((packedPayload & 0xfff00L) >> 8));
                                deleteKeyModel.setRecordTime(logTime);
                                deleteKeyModel.setRecordType(recordType);
                                log1Array.add(deleteKeyModel);
                                continue;
                            case 5:
                                HXRecordDeleteGroupKeyModel deleteGroupKeyModel = new HXRecordDeleteGroupKeyModel();
                                deleteGroupKeyModel.setOperKeyGroupId((int) ((packedPayload & ~0xfffffL) >> 20));
                                // Bits 16 to 19 choose the delete mode. Mode 1 stores bits 4 to 15
                                // as a key type, mode 3 stores the same bits as a group id, and
                                // any other mode leaves both unset; for 0x12345678 the mode is 4,
                                // so neither is set.
                                deleteGroupKeyModel.setDeleteMode((int) ((packedPayload & 0xf0000L) >> 16));
                                if (deleteGroupKeyModel.getDeleteMode() == 1) {
                                    deleteGroupKeyModel.setDelKeyType((int) ((packedPayload & 0xfff0L) >> 4));
                                } else if (deleteGroupKeyModel.getDeleteMode() == 3) {
                                    deleteGroupKeyModel.setDelKeyGroupId((int) ((packedPayload & 0xfff0L) >> 4));
                                }

                                deleteGroupKeyModel.setRecordTime(logTime);
                                deleteGroupKeyModel.setRecordType(recordType);
                                log1Array.add(deleteGroupKeyModel);
                                continue;
                            case 6:
                                HXRecordModifyKeyModel modifyKeyModel = new HXRecordModifyKeyModel();
                                modifyKeyModel.setOperKeyGroupId((int) ((packedPayload & ~0xfffffL) >> 20));
                                modifyKeyModel.setModifyLockKeyId((int) ((packedPayload & 0xfff00L) >> 8));
                                modifyKeyModel.setModifyLockKeyType((int) (packedPayload & 255));
                                modifyKeyModel.setRecordTime(logTime);
                                modifyKeyModel.setRecordType(recordType);
                                log1Array.add(modifyKeyModel);
                                continue;
                            case 15:
                                HXRecordModifyKeyTimeModel modifyKeyTimeModel = new HXRecordModifyKeyTimeModel();
                                modifyKeyTimeModel.setOperKeyGroupId((int) ((packedPayload & ~0xfffffL) >> 20));
                                modifyKeyTimeModel.setChangeMode((int) ((packedPayload & 0xf0000L) >> 16));
                                // Change mode comes from bits 16 to 19 and the change id from the
                                // low 16 bits, so 0x12345678 gives mode 4 and id 0x5678.
                                modifyKeyTimeModel.setChangeId((int) (packedPayload & 65535));
                                modifyKeyTimeModel.setRecordTime(logTime);
                                modifyKeyTimeModel.setRecordType(recordType);
                                log1Array.add(modifyKeyTimeModel);
                                continue;
                            case 9:
                                HXRecordKeyEnableModel keyEnableModel = new HXRecordKeyEnableModel();
                                keyEnableModel.setOperKeyGroupId((int) ((packedPayload & ~0xfffffL) >> 20));
                                // The operation mode decides how the low 16 bits are split. Modes
                                // 1 and 3 take a 12-bit id from bits 4 to 15 and a 4-bit enable
                                // value, mode 2 takes key types from bits 8 to 15 and an 8-bit
                                // enable value, and any other mode sets neither.
                                keyEnableModel.setOperMode((int) ((packedPayload & 0xf0000L) >> 16));
                                if (keyEnableModel.getOperMode() == 1) {
                                    keyEnableModel.setModifyLockKeyId((int) ((packedPayload & 0xfff0L) >> 4));
                                    keyEnableModel.setEnable((int) (packedPayload & 15));
                                } else if (keyEnableModel.getOperMode() == 2) {
                                    keyEnableModel.setModifyKeyTypes((int) ((packedPayload & 0xff00L) >> 8));
                                    keyEnableModel.setEnable((int) (packedPayload & 255));
                                } else if (keyEnableModel.getOperMode() == 3) {
                                    keyEnableModel.setModifyKeyGroupId((int) ((packedPayload & 0xfff0L) >> 4));
                                    keyEnableModel.setEnable((int) (packedPayload & 15));
                                }

                                keyEnableModel.setRecordTime(logTime);
                                keyEnableModel.setRecordType(recordType);
                                log1Array.add(keyEnableModel);
                                continue;
                            case 8:
                                HXRecordSetSysPramModel setSysParamModel = new HXRecordSetSysPramModel();
                                // The settings are packed as two-bit fields from bit 19 down to
                                // bit 6, followed by a three-bit volume in bits 3 to 5 and a
                                // three-bit language in bits 0 to 2. A low byte of 0x2B gives
                                // volume 5, language 3 and a cover-alarm value of 0.
                                setSysParamModel.setOperKeyGroupId((int) ((packedPayload & ~0xfffffL) >> 20));
                                setSysParamModel.setOpenMode((int) ((packedPayload & 0xc0000L) >> 18));
                                setSysParamModel.setNormallyOpenMode((int) ((packedPayload & 0x30000L) >> 16));
                                setSysParamModel.setVolumeEnable((int) ((packedPayload & 0xc000L) >> 14));
                                setSysParamModel.setShackleAlarmEnable((int) ((packedPayload & 0x3000L) >> 12));
                                setSysParamModel.setLockCylinderAlarmEnable((int) ((packedPayload & 0xc00L) >> 10));
                                setSysParamModel.setAntiLockEnable((int) ((packedPayload & 0x300L) >> 8));
                                setSysParamModel.setLockCoverAlarmEnable((int) ((packedPayload & 192L) >> 6));
                                setSysParamModel.setSystemVolume((int) ((packedPayload & 56L) >> 3));
                                setSysParamModel.setSystemLanguage((int) (packedPayload & 7));
                                setSysParamModel.setRecordTime(logTime);
                                setSysParamModel.setRecordType(recordType);
                                log1Array.add(setSysParamModel);
                                continue;
                            case 10:
                                HXRecordVerifyPwModel verifyPwModel = new HXRecordVerifyPwModel();
                                verifyPwModel.setOperKeyGroupId((int) ((packedPayload & ~0xfffffL) >> 20));
                                verifyPwModel.setLockKeyId((int) ((packedPayload & 0xfff00L) >> 8));
                                // The pass flag is the single bit 7, and bits 0 to 6 are not
                                // stored.
                                verifyPwModel.setIsPass((int) ((packedPayload & 128L) >> 7));
                                verifyPwModel.setRecordTime(logTime);
                                verifyPwModel.setRecordType(recordType);
                                log1Array.add(verifyPwModel);
                                continue;
                            case 11:
                                HXRecordAlarmModel alarmModel = new HXRecordAlarmModel();
                                // In alarm records the top bits carry the alarm type instead of an
                                // operator. Type 4 stores bits 8 to 19 as the key id, type 7
                                // stores bits 12 to 19 as the fault type, and any other alarm type
                                // stores only time and type.
                                alarmModel.setAlarmType((int) ((packedPayload & ~0xfffffL) >> 20));
                                if (alarmModel.getAlarmType() == 4) {
                                    alarmModel.setAlarmLockKeyId((int) ((packedPayload & 0xfff00L) >> 8));
                                } else if (alarmModel.getAlarmType() == 7) {
                                    alarmModel.setFaultType((int) ((packedPayload & 0xff000L) >> 12));
                                }

                                alarmModel.setRecordTime(logTime);
                                alarmModel.setRecordType(recordType);
                                log1Array.add(alarmModel);
                                continue;
                            case 12:
                                HXRecordArmDisarmModel armDisarmModel = new HXRecordArmDisarmModel();
                                armDisarmModel.setOperKeyGroupId((int) ((packedPayload & ~0xfffffL) >> 20));
                                // The arm value is stored from all of bits 8 to 19, not from a
                                // single bit.
                                armDisarmModel.setArm((int) ((packedPayload & 0xfff00L) >> 8));
                                armDisarmModel.setRecordTime(logTime);
                                armDisarmModel.setRecordType(recordType);
                                log1Array.add(armDisarmModel);
                                continue;
                            case 13:
                                HXRecordAntiLockModel antiLockModel = new HXRecordAntiLockModel();
                                antiLockModel.setOperKeyGroupId((int) ((packedPayload & ~0xfffffL) >> 20));
                                // Only bit 19 is kept as the anti-lock flag.
                                antiLockModel.setAntiLock((int) ((packedPayload & 0x80000L) >> 19));
                                antiLockModel.setRecordTime(logTime);
                                antiLockModel.setRecordType(recordType);
                                log1Array.add(antiLockModel);
                                continue;
                        }

                        // Types without a case still produce a base record, so every complete
                        // record is counted.
                        HXRecordBaseModel baseModel = new HXRecordBaseModel();
                        baseModel.setRecordTime(logTime);
                        baseModel.setRecordType(recordType);
                        log1Array.add(baseModel);
                    }

                    result.setLog1Array((ArrayList<HXRecordBaseModel>) log1Array);
                    result.setLogNum(log1Array.size());
                    // A second view that ignores record type walks the same 9-position records
                    // again from position 2 and keeps each record's timestamp, type and packed
                    // value as hex text. Long.toHexString drops leading zeros, so a packed value
                    // of 0x00ab00cd becomes "ab00cd".
                    List<LockLogV2> lockLogV2List = new ArrayList();
                    for (int d = 2; d < dataStream.length(); d += 9) {
                        LockLogV2 lockLogV2 = new LockLogV2();
                        lockLogV2.setTimestamp(dataStream.readValue(20, d));
                        lockLogV2.setRecordType(dataStream.readValue(17, d + 4));
                        lockLogV2.setParsingContent(Long.toHexString(dataStream.readValue(20, d + 5).intValue()));
                        lockLogV2List.add(lockLogV2);
                    }
                    result.setLockLogV2List((ArrayList<LockLogV2>) lockLogV2List);

                    return (T) result;
                }

                // Versions below 12 get only the raw log text and the more-data marker; no record
                // list or count is filled.
                return (T) result;
            }

            case 8:
                // Type 8 returns the bare value read at position 0 rather than a result entity, so
                // the caller's T must match whatever readValue yields.
                return (T) dataStream.readValue(18, 0);
            case 1: {
                HxBLEUnlockResult unlockResult = new HxBLEUnlockResult();
                // Power comes from position 0 and the opening time from position 3; positions 1
                // and 2 are not read.
                unlockResult.power = dataStream.readValue(17, 0);
                int lockOpenTime = dataStream.readValue(17, 3);
                unlockResult.unlockingDuration = lockOpenTime;
                // Reported durations are clamped into 2..8: a value of 0 or 1 becomes 2, 12
                // becomes 8, and 5 stays 5.
                if (lockOpenTime < 2) {
                    unlockResult.unlockingDuration = 2;
                } else if (lockOpenTime > 8) {
                    unlockResult.unlockingDuration = 8;
                }

                return (T) unlockResult;
            }
            case 23: {
                AddLockKeyResult addResult = new AddLockKeyResult();
                // Position 0 holds the new key id. The two counters after it fall back to 0 when
                // readValue returns null, so the result never carries null counts.
                addResult.setLockKeyId(dataStream.readValue(18, 0));

                Integer authorTimes = dataStream.readValue(17, 2);
                addResult.setAuthorTimes(authorTimes == null ? 0 : authorTimes);

                Integer authorNum = dataStream.readValue(17, 3);
                addResult.setAuthorNum(authorNum == null ? 0 : authorNum);

                return (T) addResult;
            }
            case 25: {
                // Type 25 hands flags on unchanged together with the reader.
                return (T) BleResponseParser.parseLockKey(dataStream, flags);
            }

            case 59: {
                // Type 59 wraps only the value at position 0.
                return (T) new GetDeviceStateResult(dataStream.readValue(17, 0));
            }
            case 37:
            case 69: {
                // Types 37 and 69 share one parser, and the message type itself is not passed on
                // to it.
                return (T) FaceKeyAddResultParser.parseAddFaceKey(dataStream, flags);
            }
            case 53:
                // Of the NFC replies only card setting receives the protocol version; the others
                // get the reader alone.
                return (T) BleResponseParser.parseNfcFileDownLoad(dataStream);
            case 48:
                return (T) BleResponseParser.parseNfcCardSet(dataStream, protocolVersion);
            case 49:

                return (T) BleResponseParser.parseNfcCardReadNum(dataStream);
            case 52:
                return (T) BleResponseParser.parseNfcIssuerUrl(dataStream);
            case 51: {
                NfcCardReadResult cardReadResult = new NfcCardReadResult();
                // Card data is kept as the reader's full hex dump, with no field parsing.
                cardReadResult.setCardData(dataStream.toHexString());
                return (T) cardReadResult;
            }
            case 204:
                // These two replies are delegated with the reader only, without version or flags.
                return (T) BleResponseParser.parseRfSignReg(dataStream);
            case 202:
                return (T) BleResponseParser.parseAtConfig(dataStream);
            case 27:

                // The motor settings occupy single positions 0 to 7 in order and are copied
                // straight into the result with no range checks.
                int unLockDirection = dataStream.readValue(17, 0);
                int tongueLockTime = dataStream.readValue(17, 1);
                int squareTongueBlockingCurrentLevel = dataStream.readValue(17, 2);
                int squareTongueExcerciseTime = dataStream.readValue(17, 3);
                int squareTongueHold = dataStream.readValue(17, 4);
                int setKeyTriggerTime = dataStream.readValue(17, 5);
                int tongueUlockTime = dataStream.readValue(17, 6);
                int lockWaitTime = dataStream.readValue(17, 7);

                MotorSysParamResult motorSysParamResult = new MotorSysParamResult();
                motorSysParamResult.setUnLockDirection(unLockDirection);
                motorSysParamResult.setTongueLockTime(tongueLockTime);
                motorSysParamResult.setSquareTongueBlockingCurrentLevel(squareTongueBlockingCurrentLevel);
                motorSysParamResult.setSquareTongueExcerciseTime(squareTongueExcerciseTime);
                motorSysParamResult.setSquareTongueHold(squareTongueHold);
                motorSysParamResult.setSetKeyTriggerTime(setKeyTriggerTime);
                motorSysParamResult.setTongueUlockTime(tongueUlockTime);
                motorSysParamResult.setLockWaitTime(lockWaitTime);
                return (T) motorSysParamResult;
            case 34: {
                BleHotelLockSystemParam bleHotelLockSystemParamResult = new BleHotelLockSystemParam();
                bleHotelLockSystemParamResult.setNormallyOpenMode(dataStream.readValue(17, 0));//锁开关模式
                bleHotelLockSystemParamResult.setVolumeEnable(dataStream.readValue(17, 1));//音量
                bleHotelLockSystemParamResult.setTongueChoose(dataStream.readValue(17, 2));//舌头选择
                bleHotelLockSystemParamResult.setBackLockChoose(dataStream.readValue(17, 3));//回锁选择
                bleHotelLockSystemParamResult.setMotorDirection(dataStream.readValue(17, 4));//电机方向
                bleHotelLockSystemParamResult.setPasswordEnable(dataStream.readValue(17, 5));//密码开关
                bleHotelLockSystemParamResult.setTongueDetection(dataStream.readValue(17, 6));//舌头检测
                bleHotelLockSystemParamResult.setReplaceSet(dataStream.readValue(17, 7));//更换置位
                bleHotelLockSystemParamResult.setMotorDriveTime(dataStream.readValue(17, 8));//电机驱动时间
                bleHotelLockSystemParamResult.setLockOpenTime(dataStream.readValue(17, 9));//开锁打开时间
                bleHotelLockSystemParamResult.setCardDetectiongSensitivity(dataStream.readValue(17, 10));//卡检测灵敏度
                bleHotelLockSystemParamResult.setPasswordSensitivity(dataStream.readValue(17, 11));//密码灵敏度
                bleHotelLockSystemParamResult.setBleConnectInterval(dataStream.readValue(17, 12));//蓝牙连接间隔
                bleHotelLockSystemParamResult.setSetKeyFunction(dataStream.readValue(17, 13));//设置键功能
                bleHotelLockSystemParamResult.setLowpowerMotorDriverTimeAdd(dataStream.readValue(17, 14));//所欠电压下驱动时间加长
                // The expiration reminder at position 15 is optional. A 15-byte reply stops at the
                // low-power drive setting, while a reply of 16 bytes or more also fills it.
                if (dataStream.data.length >= 16) {
                    bleHotelLockSystemParamResult.setExpirationAlarmTime(dataStream.readValue(17, 15));//过期提醒天数
                }
                return (T) bleHotelLockSystemParamResult;
            }

            case 47: {

                // Remaining time is read at position 0 and the prompt days at position 4, with
                // nothing read between them.
                int remainingTime = dataStream.readValue(20, 0).intValue();

                int promptDays = dataStream.readValue(17, 4);
                ExpirationTimeResult expirationTimeResult = new ExpirationTimeResult();
                expirationTimeResult.setRemainingTime(remainingTime);
                expirationTimeResult.setPromptDays(promptDays);
                return (T) expirationTimeResult;
            }
            case 66: {

                // flags is handed on unchanged to the Wi-Fi scan parser.
                return (T) WiFiScanParser.parseWiFiScan(dataStream, flags);
            }
            case BleConnection.CMD_PAIR:
                // Pairing replies and type 12 both use the binary DNA layout from protocol 12
                // onward. Older pairing replies are parsed as JSON, while older type 12 replies go
                // to the basic-info parser.
                if (protocolVersion >= 12) {
                    return (T) DnaInfoParser.parseDnaInfo(dataStream);
                }
                return (T) DnaInfoParser.parseDnaInfoJson(dataStream);
            case 12: {
                if (protocolVersion >= 12) {
                    return (T) DnaInfoParser.parseDnaInfo(dataStream);
                }
                return (T) DnaInfoParser.parseDnaBasicInfo(dataStream);
            }
            default:
                // Any type without a case returns null, so callers have to check for it before
                // use.
                return null;
        }
    }
}
