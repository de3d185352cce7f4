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
import om.example.hxjblinklibrary.data.BitReader;
import om.example.hxjblinklibrary.time.TimeUtils;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ResponseParser {

    @SuppressWarnings("unchecked")
    public static <T> T parseResponse(int messageType, int protocolVersion, BitReader dataStream, int integrityResult) {
        switch (messageType) {
            case 210:
                // The raw reader is returned unparsed, and the caller decodes it.
                return (T) dataStream;
            case 40:
                return (T) BleResponseParser.parseLockKeyMessage(dataStream);
            case 62:
                return (T) new LockInsideStateResult(dataStream.readValue(17, 0));
            case 13: {
                SysParamResult sysParamResult;
                // Protocol 12 and later use the compact layout. Older versions use the layout
                // further down, where the offsets are shifted and the time is sent as separate
                // fields.
                if (protocolVersion >= 12) {
                    sysParamResult = new SysParamResult();
                    if (dataStream.toHexString().length() > 0) {
                        // The raw status is prefixed with the protocol version as 4 hex digits.
                        // For example, version 12 with data "01ab" gives "000c01ab".
                        sysParamResult.setDeviceStatusStr(String.format("%04x%s", protocolVersion, dataStream.toHexString().toLowerCase()));
                    }
                    sysParamResult.setLockOpen(dataStream.readValue(17, 0));
                    sysParamResult.setNormallyOpen(dataStream.readValue(17, 1));
                    sysParamResult.setIsSound(dataStream.readValue(17, 2));
                    sysParamResult.setSysVolume(dataStream.readValue(17, 3));
                    sysParamResult.setIsTamperWarn(dataStream.readValue(17, 4));
                    sysParamResult.setIsLockCoreWarn(dataStream.readValue(17, 5));
                    sysParamResult.setIsLock(dataStream.readValue(17, 6));
                    sysParamResult.setIsLockCap(dataStream.readValue(17, 7));
                    sysParamResult.setInitStatus(dataStream.readValue(17, 8));
                    // The device time is in seconds and is converted to milliseconds for Date.
                    long sysime = dataStream.readValue(20, 9).intValue() * 1000L;
                    // formatter cached per thread
                    ThreadLocal formatHolder = TimeUtils.dateFormatHolder;
                    DateFormat format = (SimpleDateFormat) formatHolder.get();
                    if (format == null) {
                        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        formatHolder.set(format);
                    }
                    // The time is formatted in the default time zone and locale of the host, not
                    // the lock's offset read below.
                    sysParamResult.setSysTime(format.format(new Date(sysime)));
                    sysParamResult.setSysTimestamp(dataStream.readValue(20, 9).intValue());
                    sysParamResult.setTimezoneOffset(dataStream.readValue(19, 13));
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
                    // These two trailing fields are optional. They are read only when the payload
                    // is long enough, so shorter payloads from older firmware still parse.
                    if (dataStream.data.length > 28) {
                        sysParamResult.setLockSystemFunction(dataStream.readValue(17, 28).intValue());
                    }
                    if (dataStream.data.length > 29) {
                        sysParamResult.setLockNetSystemFunction2(dataStream.readValue(17, 29).intValue());
                    }
                    return (T) sysParamResult;
                }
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
                // The year is stored as an offset from 2000, and no field is zero-padded. For
                // example, bytes 23, 3, 7, 9, 5, 0 give "2023-3-7 9:5:0".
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
            case 9: {
                int index = 0;
                // Parsing of records starts at offset 2 only when the stream has at least 2
                // positions. Otherwise it starts at 0, and the loops below find no complete
                // record.
                if (dataStream.length() >= 2) {
                    int responseNumLen = dataStream.readValue(18, 0).intValue();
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
                // An integrityResult of 0 is taken to mean that more log data follows and should
                // be requested.
                if (integrityResult == 0) {
                    result.setMoreData(true);
                } else {
                    result.setMoreData(false);
                }

                if (protocolVersion >= 31) {
                    List<HXRecord2BaseModel> logArray = new ArrayList<>();
                    // Protocol 31 and later: each log record takes 32 positions. The time is at
                    // index, the record type at index+4, power at index+5, and a type-specific
                    // payload at index+6 up to the next record. For example, with index 2 the
                    // payload runs from 8 to 34 and the next record starts at 34.
                    while (index + 32 <= dataStream.length()) {
                        long logTime = dataStream.readValue(20, index).intValue();
                        int publicBit = dataStream.readValue(17, index + 4);
                        int powerBit = dataStream.readValue(17, index + 5);
                        int start = index + 6;
                        index += 32;
                        // A trailing record that is shorter than 32 positions is dropped rather
                        // than partly read.
                        if (index > dataStream.length()) {
                            break;
                        }

                        // Payload offsets below are relative to this sub-reader, so offset 0 here
                        // is index+6 in the full stream.
                        BitReader dataStream1 = new BitReader(Arrays.copyOfRange(dataStream.data, start, index));

                        int eventFlag = dataStream1.readValue(17, 0);
                        // Each case ends with continue, which skips the generic base model after
                        // the switch. Record types not listed here still produce a base model
                        // holding only time, type, power and event flag.
                        switch (publicBit) {
                            case 1:
                            case 2:
                            case 3:
                            case 7:
                            case 14:
                            case 18:
                            case 21:
                                HXRecord2AlarmModel model2 = new HXRecord2AlarmModel();
                                model2.setFaultType(dataStream1.readValue(17, 1));
                                model2.setLockKeyId(dataStream1.readValue(18, 2));
                                model2.setPower(powerBit);
                                model2.setEventFlag(eventFlag);
                                model2.setRecordTime(logTime);
                                model2.setRecordType(publicBit);

                                logArray.size();
                                logArray.add(model2);
                                continue;
                            case 4:
                                HXRecord2UnlockModel model = new HXRecord2UnlockModel();
                                model.setOperKeyGroupId1(dataStream1.readValue(18, 1));
                                int keyType1 = dataStream1.readValue(17, 3);
                                model.setKeyType1(keyType1);
                                model.setLockKeyId1(dataStream1.readValue(18, 4));
                                model.setOperKeyGroupId2(dataStream1.readValue(18, 6));
                                model.setKeyType2(dataStream1.readValue(17, 8));
                                model.setLockKeyId2(dataStream1.readValue(18, 9));
                                int keyLen1 = dataStream1.readValue(17, 11);
                                model.setKeyLen1(keyLen1);
                                // The key bytes are variable length, so the two remaining-times
                                // fields follow the key. With keyLen1 = 6 the key spans payload
                                // 12..18 and the remaining times sit at 18 and 19. With keyLen1 =
                                // 0 they sit at 12 and 13.
                                int dataIndex = 12;
                                if (keyLen1 > 0) {
                                    dataIndex += keyLen1;
                                    BitReader keyReader = new BitReader(Arrays.copyOfRange(dataStream1.data, 12, dataIndex));
                                    String key1 = BleResponseParser.parseDataString(keyReader, keyLen1, keyType1);
                                    // If parseDataString returns null, key1 is left unset.
                                    if (key1 != null) {
                                        model.setKey1(key1);
                                    }
                                }

                                model.setKey1RemainingTimes(dataStream1.readValue(17, dataIndex));
                                model.setKey2RemainingTimes(dataStream1.readValue(17, dataIndex + 1));
                                model.setPower(powerBit);
                                model.setEventFlag(eventFlag);
                                model.setRecordTime(logTime);
                                model.setRecordType(publicBit);
                                logArray.size();
                                logArray.add(model);
                                continue;
                            case 9: {
                                HXRecord2DeleteKeyModel model3 = new HXRecord2DeleteKeyModel();
                                model3.setOperKeyGroupId(dataStream1.readValue(18, 1));
                                model3.setDeleteMode(dataStream1.readValue(17, 3));
                                int keyType = dataStream1.readValue(17, 4);
                                model3.setKeyType(keyType);
                                model3.setLockKeyId(dataStream1.readValue(18, 5));
                                model3.setKeyGroupId(dataStream1.readValue(18, 7));
                                int keyLen = dataStream1.readValue(17, 9);
                                model3.setKeyLen(keyLen);
                                if (keyLen > 0) {
                                    // The key starts at payload offset 10, right after its length
                                    // byte at 9.
                                    BitReader keyReader = new BitReader(Arrays.copyOfRange(dataStream1.data, 10, keyLen + 10));
                                    String key = BleResponseParser.parseDataString(keyReader, keyLen, keyType);
                                    if (key != null) {
                                        model3.setKey(key);
                                    }
                                }

                                model3.setPower(powerBit);
                                model3.setEventFlag(eventFlag);
                                model3.setRecordTime(logTime);
                                model3.setRecordType(publicBit);
                                logArray.size();
                                logArray.add(model3);
                                continue;
                            }
                            case 8: {
                                HXRecord2AddKeyModel model4 = new HXRecord2AddKeyModel();
                                model4.setOperKeyGroupId(dataStream1.readValue(18, 1));
                                model4.setAddedKeyGroupId(dataStream1.readValue(18, 3));
                                model4.setLockKeyId(dataStream1.readValue(18, 5));
                                int keyType = dataStream1.readValue(17, 7);
                                model4.setKeyType(keyType);
                                int keyLen = dataStream1.readValue(17, 8);
                                model4.setKeyLen(keyLen);
                                if (keyLen > 0) {
                                    // The add-key layout puts the key length at 8, so the key
                                    // starts at 9. This is one byte earlier than in the delete-key
                                    // record.
                                    BitReader keyReader = new BitReader(Arrays.copyOfRange(dataStream1.data, 9, keyLen + 9));
                                    String key = BleResponseParser.parseDataString(keyReader, keyLen, keyType);
                                    if (key != null) {
                                        model4.setKey(key);
                                    }
                                }

                                model4.setPower(powerBit);
                                model4.setEventFlag(eventFlag);
                                model4.setRecordTime(logTime);
                                model4.setRecordType(publicBit);
                                logArray.size();
                                logArray.add(model4);
                                continue;
                            }
                            case 24:
                                HXRecord2ModifyKeyModel model18 = new HXRecord2ModifyKeyModel();
                                model18.setOperKeyGroupId(dataStream1.readValue(18, 1));
                                model18.setModifyLockKeyId(dataStream1.readValue(18, 3));
                                model18.setModifyLockKeyType(dataStream1.readValue(17, 5));
                                // The modified key is a fixed 15-byte slice (6..21), decoded as
                                // ASCII, with no length field. Any padding bytes in that slice
                                // stay in the string.
                                BitReader keyReader = new BitReader(Arrays.copyOfRange(dataStream1.data, 6, 21));
                                String key = null;
                                try {
                                    // US-ASCII is always available, so the catch never runs in
                                    // practice. If it did, the key would stay null.
                                    key = new String(keyReader.data, "US-ASCII");
                                } catch (UnsupportedEncodingException e) {
                                }
                                model18.setKey(key);
                                model18.setPower(powerBit);
                                model18.setEventFlag(eventFlag);
                                model18.setRecordTime(logTime);
                                model18.setRecordType(publicBit);
                                logArray.size();
                                logArray.add(model18);
                                continue;
                            case 28:
                                HXRecord2KeyEnableModel model6 = new HXRecord2KeyEnableModel();
                                model6.setOperKeyGroupId(dataStream1.readValue(18, 1));
                                model6.setOperMode(dataStream1.readValue(17, 3));
                                model6.setModifyLockKeyId(dataStream1.readValue(18, 4));
                                model6.setModifyKeyTypes(dataStream1.readValue(17, 6));
                                model6.setModifyKeyGroupId(dataStream1.readValue(18, 7));
                                model6.setEnable(dataStream1.readValue(17, 9));
                                model6.setPower(powerBit);
                                model6.setEventFlag(eventFlag);
                                model6.setRecordTime(logTime);
                                model6.setRecordType(publicBit);
                                logArray.size();
                                logArray.add(model6);
                                continue;
                            case 34:
                                HXRecord2ModifyKeyTimeModel model11 = new HXRecord2ModifyKeyTimeModel();
                                model11.setOperKeyGroupId(dataStream1.readValue(18, 1));
                                model11.setChangeMode(dataStream1.readValue(17, 3));
                                model11.setLockKeyId(dataStream1.readValue(18, 4));
                                model11.setKeyGroupId(dataStream1.readValue(18, 6));
                                model11.setAuthMode(dataStream1.readValue(17, 8));
                                model11.setValidStartTime(dataStream1.readValue(20, 9).intValue());
                                model11.setValidEndTime(dataStream1.readValue(20, 13).intValue());
                                model11.setWeeks(dataStream1.readValue(17, 17));
                                model11.setDayStartTimes(dataStream1.readValue(18, 18));
                                model11.setDayEndTimes(dataStream1.readValue(18, 20));
                                model11.setVaildNumber(dataStream1.readValue(17, 22));
                                model11.setPower(powerBit);
                                model11.setEventFlag(eventFlag);
                                model11.setRecordTime(logTime);
                                model11.setRecordType(publicBit);
                                logArray.size();
                                logArray.add(model11);
                                continue;
                            case 33:
                                HXRecord2LockEnableModel model12 = new HXRecord2LockEnableModel();
                                model12.setOperKeyGroupId(dataStream1.readValue(18, 1));
                                model12.setPower(powerBit);
                                model12.setEventFlag(eventFlag);
                                model12.setRecordTime(logTime);
                                model12.setRecordType(publicBit);
                                logArray.size();
                                logArray.add(model12);
                                continue;
                            case 43:
                                HXRecord2WrongKeyUnlockModel model13 = new HXRecord2WrongKeyUnlockModel();
                                model13.setOperKeyGroupId(dataStream1.readValue(18, 1));
                                model13.setKeyStatus(dataStream1.readValue(17, 3));
                                model13.setKeyType(dataStream1.readValue(17, 4));
                                model13.setKeyLen(dataStream1.readValue(17, 5));
                                if (model13.getKeyLen() > 0) {
                                    // The key starts at 6, after the length at 5. It is stored
                                    // even if parseDataString returns null.
                                    BitReader keyReader1 = new BitReader(Arrays.copyOfRange(dataStream1.data, 6, model13.getKeyLen() + 6));
                                    String inputKey = BleResponseParser.parseDataString(keyReader1, model13.getKeyLen(), model13.getKeyType());
                                    int use = model13.getKeyLen();
                                    model13.setKey(inputKey);
                                }

                                model13.setPower(powerBit);
                                model13.setEventFlag(eventFlag);
                                model13.setRecordTime(logTime);
                                model13.setRecordType(publicBit);
                                logArray.size();
                                logArray.add(model13);
                                continue;
                            case 20:
                            case 27:
                                HXRecord2SetSysPramModel model7 = new HXRecord2SetSysPramModel();
                                model7.setOperKeyGroupId(dataStream1.readValue(18, 1));
                                model7.setOpenMode(dataStream1.readValue(17, 3));
                                model7.setNormallyOpenMode(dataStream1.readValue(17, 4));
                                model7.setVolumeEnable(dataStream1.readValue(17, 5));
                                model7.setSystemVolume(dataStream1.readValue(17, 6));
                                model7.setShackleAlarmEnable(dataStream1.readValue(17, 7));
                                model7.setLockCylinderAlarmEnable(dataStream1.readValue(17, 8));
                                model7.setAntiLockEnable(dataStream1.readValue(17, 9));
                                model7.setLockCoverAlarmEnable(dataStream1.readValue(17, 10));
                                model7.setSystemLanguage(dataStream1.readValue(17, 11));
                                model7.setPower(powerBit);
                                model7.setEventFlag(eventFlag);
                                model7.setRecordTime(logTime);
                                model7.setRecordType(publicBit);
                                logArray.size();
                                logArray.add(model7);
                                continue;
                            case 47:
                                HXRecord2ModifyKeyValueModel model17 = new HXRecord2ModifyKeyValueModel();
                                model17.setOperKeyGroupId(dataStream1.readValue(18, 1));
                                model17.setKeyType(dataStream1.readValue(17, 3));
                                model17.setKeyLen(dataStream1.readValue(17, 4));
                                // The fields after the key shift by its length. With keyLen 4,
                                // vaildNumber is at 9, the lock key id at 10 and the group id at
                                // 12.
                                int dataIndex2 = 5;
                                if (model17.getKeyLen() > 0) {
                                    BitReader keyReader1 = new BitReader(Arrays.copyOfRange(dataStream1.data, 5, model17.getKeyLen() + 5));
                                    dataIndex2 = 5 + model17.getKeyLen();
                                    String inputKey = BleResponseParser.parseDataString(keyReader1, model17.getKeyLen(), model17.getKeyType());
                                    model17.setKey(inputKey);
                                }

                                model17.setVaildNumber(dataStream1.readValue(17, dataIndex2));
                                model17.setModifyLockKeyId(dataStream1.readValue(18, dataIndex2 + 1));
                                model17.setModifyKeyGroupId(dataStream1.readValue(18, dataIndex2 + 3));
                                model17.setPower(powerBit);
                                model17.setEventFlag(eventFlag);
                                model17.setRecordTime(logTime);
                                model17.setRecordType(publicBit);
                                logArray.size();
                                logArray.add(model17);
                                continue;
                        }
                        HXRecord2BaseModel model1 = new HXRecord2BaseModel();
                        model1.setPower(powerBit);
                        model1.setEventFlag(eventFlag);
                        model1.setRecordTime(logTime);
                        model1.setRecordType(publicBit);
                        logArray.size();
                        logArray.add(model1);
                    }

                    result.setLog2Array((ArrayList<HXRecord2BaseModel>) logArray);
                    result.setLogNum(logArray.size());
                    return (T) result;
                }

                if (protocolVersion >= 12) {
                    List<HXRecordBaseModel> log1Array = new ArrayList<>();
                    // Protocol 12 to 30: each record takes 9 positions. The time is at index, the
                    // type at index+4, and a 4-byte packed payload runs from index+5 to index+9.
                    // An incomplete trailing record is dropped by the check below.
                    while (index + 5 <= dataStream.length()) {
                        long logTime = dataStream.readValue(20, index).intValue();
                        int publicBit = dataStream.readValue(17, index + 4);
                        int start = index + 5;
                        index = index + 9;
                        if (index > dataStream.length()) {
                            break;
                        }

                        // The whole payload is read as one number, and each record type slices bit
                        // fields out of it.
                        long dataHex = new BitReader(Arrays.copyOfRange(dataStream.data, start, index)).readValue(20, 0).intValue();
                        switch (publicBit) {
                            case 1:
                                HXRecordUnlockModel model = new HXRecordUnlockModel();
                                // The bits above bit 20 hold the first id, and bits 8..19 hold the
                                // second. For example, 0x00312345 gives id1 = 0x003 and id2 =
                                // 0x123.
                                model.setOperKeyGroupId1((int) ((dataHex & ~0xfffffL) >> 20));
                                model.setOperKeyGroupId2((int) ((dataHex & 0xfff00L) >> 8));
                                model.setRecordTime(logTime);
                                model.setRecordType(publicBit);
                                log1Array.size();
                                log1Array.add(model);
                                continue;
                            case 2:
                                HXRecordCloseLockModel model8 = new HXRecordCloseLockModel();
                                model8.setOperLockKeyId((int) ((dataHex & ~0xfffffL) >> 20));
                                model8.setRecordTime(logTime);
                                model8.setRecordType(publicBit);
                                log1Array.size();
                                log1Array.add(model8);
                                continue;
                            case 3:
                                HXRecordAddKeyModel model2 = new HXRecordAddKeyModel();
                                model2.setOperKeyGroupId((int) ((dataHex & ~0xfffffL) >> 20));
                                model2.setAddLockKeyId((int) ((dataHex & 0xfff00L) >> 8));
                                model2.setKeyType((int) (dataHex & 255));
                                model2.setRecordTime(logTime);
                                model2.setRecordType(publicBit);
                                log1Array.size();
                                log1Array.add(model2);
                                continue;
                            case 4:
                                HXRecordDeleteKeyModel model3 = new HXRecordDeleteKeyModel();
                                model3.setOperKeyGroupId((int) ((dataHex & ~0xfffffL) >> 20));
                                model3.setDelLockKeyId((int) ((dataHex & 0xfff00L) >> 8));
                                model3.setRecordTime(logTime);
                                model3.setRecordType(publicBit);
                                log1Array.size();
                                log1Array.add(model3);
                                continue;
                            case 5:
                                HXRecordDeleteGroupKeyModel model4 = new HXRecordDeleteGroupKeyModel();
                                model4.setOperKeyGroupId((int) ((dataHex & ~0xfffffL) >> 20));
                                // Bits 16..19 hold the delete mode. The meaning of bits 4..15
                                // depends on that mode: a key type for mode 1, a group id for mode
                                // 3, and nothing is stored for other modes.
                                model4.setDeleteMode((int) ((dataHex & 0xf0000L) >> 16));
                                if (model4.getDeleteMode() == 1) {
                                    model4.setDelKeyType((int) ((dataHex & 0xfff0L) >> 4));
                                } else if (model4.getDeleteMode() == 3) {
                                    model4.setDelKeyGroupId((int) ((dataHex & 0xfff0L) >> 4));
                                }

                                model4.setRecordTime(logTime);
                                model4.setRecordType(publicBit);
                                log1Array.size();
                                log1Array.add(model4);
                                continue;
                            case 6:
                                HXRecordModifyKeyModel model5 = new HXRecordModifyKeyModel();
                                model5.setOperKeyGroupId((int) ((dataHex & ~0xfffffL) >> 20));
                                model5.setModifyLockKeyId((int) ((dataHex & 0xfff00L) >> 8));
                                model5.setModifyLockKeyType((int) (dataHex & 255));
                                model5.setRecordTime(logTime);
                                model5.setRecordType(publicBit);
                                log1Array.size();
                                log1Array.add(model5);
                                continue;
                            case 15:
                                HXRecordModifyKeyTimeModel model10 = new HXRecordModifyKeyTimeModel();
                                model10.setOperKeyGroupId((int) ((dataHex & ~0xfffffL) >> 20));
                                model10.setChangeMode((int) ((dataHex & 0xf0000L) >> 16));
                                // For this type the low 16 bits hold the id, directly under the
                                // 4-bit change mode.
                                model10.setChangeId((int) (dataHex & 65535));
                                model10.setRecordTime(logTime);
                                model10.setRecordType(publicBit);
                                log1Array.size();
                                log1Array.add(model10);
                                continue;
                            case 9:
                                HXRecordKeyEnableModel model7 = new HXRecordKeyEnableModel();
                                model7.setOperKeyGroupId((int) ((dataHex & ~0xfffffL) >> 20));
                                model7.setOperMode((int) ((dataHex & 0xf0000L) >> 16));
                                // The field widths depend on the mode. Modes 1 and 3 use a 12-bit
                                // id plus a 4-bit enable. Mode 2 uses an 8-bit type set plus an
                                // 8-bit enable.
                                if (model7.getOperMode() == 1) {
                                    model7.setModifyLockKeyId((int) ((dataHex & 0xfff0L) >> 4));
                                    model7.setEnable((int) (dataHex & 15));
                                } else if (model7.getOperMode() == 2) {
                                    model7.setModifyKeyTypes((int) ((dataHex & 0xff00L) >> 8));
                                    model7.setEnable((int) (dataHex & 255));
                                } else if (model7.getOperMode() == 3) {
                                    model7.setModifyKeyGroupId((int) ((dataHex & 0xfff0L) >> 4));
                                    model7.setEnable((int) (dataHex & 15));
                                }

                                model7.setRecordTime(logTime);
                                model7.setRecordType(publicBit);
                                log1Array.size();
                                log1Array.add(model7);
                                continue;
                            case 8:
                                HXRecordSetSysPramModel model9 = new HXRecordSetSysPramModel();
                                model9.setOperKeyGroupId((int) ((dataHex & ~0xfffffL) >> 20));
                                // The packed settings are 2-bit fields from bit 19 down to bit 6.
                                // Volume takes 3 bits (3..5) and language takes 3 bits (0..2). For
                                // example, a low byte of 0x2B gives volume 5 and language 3.
                                model9.setOpenMode((int) ((dataHex & 0xc0000L) >> 18));
                                model9.setNormallyOpenMode((int) ((dataHex & 0x30000L) >> 16));
                                model9.setVolumeEnable((int) ((dataHex & 0xc000L) >> 14));
                                model9.setShackleAlarmEnable((int) ((dataHex & 0x3000L) >> 12));
                                model9.setLockCylinderAlarmEnable((int) ((dataHex & 0xc00L) >> 10));
                                model9.setAntiLockEnable((int) ((dataHex & 0x300L) >> 8));
                                model9.setLockCoverAlarmEnable((int) ((dataHex & 192L) >> 6));
                                model9.setSystemVolume((int) ((dataHex & 56L) >> 3));
                                model9.setSystemLanguage((int) (dataHex & 7));
                                model9.setRecordTime(logTime);
                                model9.setRecordType(publicBit);
                                log1Array.size();
                                log1Array.add(model9);
                                continue;
                            case 10:
                                HXRecordVerifyPwModel model6 = new HXRecordVerifyPwModel();
                                model6.setOperKeyGroupId((int) ((dataHex & ~0xfffffL) >> 20));
                                model6.setLockKeyId((int) ((dataHex & 0xfff00L) >> 8));
                                // Only bit 7 is used as the pass flag. Bits 0..6 are ignored.
                                model6.setIsPass((int) ((dataHex & 128L) >> 7));
                                model6.setRecordTime(logTime);
                                model6.setRecordType(publicBit);
                                log1Array.size();
                                log1Array.add(model6);
                                continue;
                            case 11:
                                HXRecordAlarmModel model1 = new HXRecordAlarmModel();
                                model1.setAlarmType((int) ((dataHex & ~0xfffffL) >> 20));
                                // For alarm type 4, bits 8..19 are a key id. For type 7, bits
                                // 12..19 are a fault type. Other alarm types keep only the time
                                // and type.
                                if (model1.getAlarmType() == 4) {
                                    model1.setAlarmLockKeyId((int) ((dataHex & 0xfff00L) >> 8));
                                } else if (model1.getAlarmType() == 7) {
                                    model1.setFaultType((int) ((dataHex & 0xff000L) >> 12));
                                }

                                model1.setRecordTime(logTime);
                                model1.setRecordType(publicBit);
                                log1Array.size();
                                log1Array.add(model1);
                                continue;
                            case 12:
                                HXRecordArmDisarmModel model11 = new HXRecordArmDisarmModel();
                                model11.setOperKeyGroupId((int) ((dataHex & ~0xfffffL) >> 20));
                                model11.setArm((int) ((dataHex & 0xfff00L) >> 8));
                                model11.setRecordTime(logTime);
                                model11.setRecordType(publicBit);
                                log1Array.size();
                                log1Array.add(model11);
                                continue;
                            case 13:
                                HXRecordAntiLockModel model12 = new HXRecordAntiLockModel();
                                model12.setOperKeyGroupId((int) ((dataHex & ~0xfffffL) >> 20));
                                // Only bit 19 is taken as the anti-lock flag.
                                model12.setAntiLock((int) ((dataHex & 0x80000L) >> 19));
                                model12.setRecordTime(logTime);
                                model12.setRecordType(publicBit);
                                log1Array.size();
                                log1Array.add(model12);
                                continue;
                        }

                        HXRecordBaseModel model = new HXRecordBaseModel();
                        model.setRecordTime(logTime);
                        model.setRecordType(publicBit);
                        log1Array.size();
                        log1Array.add(model);
                    }

                    result.setLog1Array((ArrayList<HXRecordBaseModel>) log1Array);
                    result.setLogNum(log1Array.size());
                    List<LockLogV2> lockLogV2List = new ArrayList();
                    // This second pass walks the same 9-position records from offset 2. It keeps
                    // the raw 4-byte payload as hex text, without leading zeros, for each record.
                    for (int d = 2; d < dataStream.length(); d += 9) {
                        LockLogV2 lockLogV2 = new LockLogV2();
                        lockLogV2.setTimestamp(dataStream.readValue(20, d));
                        lockLogV2.setRecordType(dataStream.readValue(17, d + 4));
                        long tmp = dataStream.readValue(20, d + 5).intValue();
                        lockLogV2.setParsingContent(Long.toHexString(tmp));
                        lockLogV2List.add(lockLogV2);
                    }
                    result.setLockLogV2List((ArrayList<LockLogV2>) lockLogV2List);

                    return (T) result;
                }

                // Below protocol 12, no records are decoded. Only the raw hex and the more-data
                // flag are returned.
                return (T) result;
            }

            case 8:
                return (T) dataStream.readValue(18, 0);
            case 1: {
                HxBLEUnlockResult unlockResult = new HxBLEUnlockResult();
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
                addResult.setLockKeyId(dataStream.readValue(18, 0));

                Integer authorTimes = dataStream.readValue(17, 2);
                // A missing count is stored as 0 instead of null.
                addResult.setAuthorTimes(authorTimes == null ? 0 : authorTimes);

                Integer authorNum = dataStream.readValue(17, 3);
                addResult.setAuthorNum(authorNum == null ? 0 : authorNum);

                return (T) addResult;
            }
            case 25: {
                return (T) BleResponseParser.parseLockKey(dataStream, integrityResult);
            }

            case 59: {
                int status = dataStream.readValue(17, 0);
                return (T) new GetDeviceStateResult(status);
            }
            case 37:
            case 69: {
                return (T) FaceKeyAddResultParser.parseAddFaceKey(dataStream, integrityResult);
            }
            case 53:
                return (T) BleResponseParser.parseNfcFileDownLoad(dataStream);
            case 48:
                return (T) BleResponseParser.parseNfcCardSet(dataStream, protocolVersion);
            case 49:

                return (T) BleResponseParser.parseNfcCardReadNum(dataStream);
            case 52:
                return (T) BleResponseParser.parseNfcIssuerUrl(dataStream);
            case 51: {
                NfcCardReadResult cardReadResult = new NfcCardReadResult();
                cardReadResult.setCardData(dataStream.toHexString());
                return (T) cardReadResult;
            }
            case 204:
                return (T) BleResponseParser.parseRfSignReg(dataStream);
            case 202:
                return (T) BleResponseParser.parseAtConfig(dataStream);
            case 27:

                int unLock = dataStream.readValue(17, 0);
                int tongeOpenTime = dataStream.readValue(17, 1);
                int tongeLockTime = dataStream.readValue(17, 2);
                int squareTongueExcerciseTime = dataStream.readValue(17, 3);
                int squareTongueHold = dataStream.readValue(17, 4);
                int setKeyTriggerTime = dataStream.readValue(17, 5);
                int tongueUlockTime = dataStream.readValue(17, 6);
                int lockWaitTime = dataStream.readValue(17, 7);

                MotorSysParamResult motorSysParamResult = new MotorSysParamResult();
                motorSysParamResult.setUnLockDirection(unLock);
                motorSysParamResult.setTongueLockTime(tongeOpenTime);
                motorSysParamResult.setSquareTongueBlockingCurrentLevel(tongeLockTime);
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
                // The expiration reminder is present only in payloads of 16 or more bytes.
                if (dataStream.data.length >= 16) {
                    bleHotelLockSystemParamResult.setExpirationAlarmTime(dataStream.readValue(17, 15));//过期提醒天数
                }
                return (T) bleHotelLockSystemParamResult;
            }

            case 47: {

                int remainingTime = dataStream.readValue(20, 0).intValue();

                int promptDays = dataStream.readValue(17, 4);
                ExpirationTimeResult expirationTimeResult = new ExpirationTimeResult();
                expirationTimeResult.setRemainingTime(remainingTime);
                expirationTimeResult.setPromptDays(promptDays);
                return (T) expirationTimeResult;
            }
            case 66: {

                return (T) WiFiScanParser.parseWiFiScan(dataStream, integrityResult);
            }
            case 198:
                // Protocol 12 and later use the binary layout. Older versions send JSON.
                if (protocolVersion >= 12) {
                    return (T) DnaInfoParser.parseDnaInfo(dataStream);
                }
                return (T) DnaInfoParser.parseDnaInfoJson(dataStream);
            case 12: {
                // Older protocol versions carry only the basic info layout.
                if (protocolVersion >= 12) {
                    return (T) DnaInfoParser.parseDnaInfo(dataStream);
                }
                return (T) DnaInfoParser.parseDnaBasicInfo(dataStream);
            }
            default:
                return null;
        }
    }
}
