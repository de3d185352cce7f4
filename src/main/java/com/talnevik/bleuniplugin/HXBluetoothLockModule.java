/*
 * Exposes smart-lock Bluetooth operations to uni-app JavaScript as annotated module methods. Most
 * methods read a JSON object or a bare lockMac string, fetch the per-lock authorization that
 * setDeviceAuthInfo stored under that MAC, wrap it in an SDK action, and pass the action to
 * HXBLESDK with a callback that turns the SDK Response into a JSON result for the JS callback.
 * setDeviceAuthInfo must therefore run for a lockMac before any authorized call; otherwise
 * getBaseAuth answers with the invalid-parameter code and the call stops. Single-answer commands
 * share getGenericCallBack, queries add fields from the response body, and paged or multi-step
 * operations use invokeAndKeepAlive so one JS callback receives several results. Every onFailure
 * reports code -1 with the throwable's message.
 */
package com.talnevik.bleuniplugin;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.hxjblinklibrary.blinkble.entity.Response;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.AddLockKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BLEAddBigDataKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BLEKeyValidTimeParam;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleHotelLockSystemParam;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleSetHotelLockSystemAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BlinkyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BlinkyAuthAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.ChangeKeyPwdAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.DelLockKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.EnableLockKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.ModifyKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.OpenLockAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SetExpirationTimeAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SetFaceDetectionSensitivityAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SetSysParamAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SyncLockKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SyncLockRecordAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.TurnOffAlramAction;
import com.example.hxjblinklibrary.blinkble.entity.reslut.AddLockKeyResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.BleLockAddFaceKeyResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.DnaInfo;
import com.example.hxjblinklibrary.blinkble.entity.reslut.ExpirationTimeResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.HxBLEUnlockResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.LockKeyResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.LockRecordDataResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.RfSignRegResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.SysParamResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1.HXRecordBaseModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2.HXRecord2BaseModel;
import com.example.hxjblinklibrary.blinkble.profile.client.FunCallback;
import com.talnevik.bleuniplugin.convert.HXBLEStatusCodeAdapter;
import com.talnevik.bleuniplugin.convert.HXObjToMapHelper;
import com.talnevik.bleuniplugin.convert.HXTypeConverter;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.List;
import java.util.Map;

/**
 * Declares no fields. Authorizations come from HXLockBaseAuthManager.getInstance() and SDK access
 * from HXBLESDK.getInstance(), and both are fetched again at each use rather than cached in this
 * module.
 */
public class HXBluetoothLockModule extends UniModule {

    /**
     * Asks for the SDK with the application context rather than the page's context, and repeats
     * the lookup on every call instead of keeping the instance in a field.
     */
    private HXBLESDK getBLESDK() {
        return HXBLESDK.getInstance(mUniSDKInstance.getContext().getApplicationContext());
    }

    @UniJSMethod(uiThread = true)
    public void setDeviceAuthInfo(JSONObject params) {
        // The same lockMac string is the key that getBaseAuth later uses for lookup, so later JS
        // calls must pass the MAC in exactly the same form. No callback is taken, so JS gets no
        // confirmation that the auth was stored.
        String lockMac = params.getString("lockMac");
        // The aesKey parameter becomes dnaKey and bleProtocolVersion becomes bleProtocolVer.
        // fastjson getIntValue gives 0 for an absent keyGroupId or bleProtocolVersion, and
        // getString gives null for absent strings.
        BlinkyAuthAction action = new BlinkyAuthAction.Builder().dnaKey(params.getString("aesKey"))
                .authCode(params.getString("authCode"))
                .keyGroupId(params.getIntValue("keyGroupId"))
                .bleProtocolVer(params.getIntValue("bleProtocolVersion"))
                .mac(params.getString("lockMac"))
                .build();
        HXLockBaseAuthManager.getInstance().setBLEBaseAuth(lockMac, action);
    }

    @UniJSMethod(uiThread = true)
    public void unlock(JSONObject params,final UniJSCallback callback) {
        String lockMac = params.getString("lockMac");
        // When getBaseAuth returns null it has already invoked the JS callback and released it.
        // Returning here keeps that callback from being invoked a second time.
        BlinkyAuthAction baseAuth = getBaseAuth(lockMac, callback);
        if (baseAuth == null) return;
        
        OpenLockAction action = new OpenLockAction();
        action.setBaseAuthAction(baseAuth);
        getBLESDK().openLock(action, new FunCallback<HxBLEUnlockResult>() {
            @Override
            public void onResponse(Response<HxBLEUnlockResult> response) {
                if (callback != null) {
                    // The JSON result starts from the SDK code and message. unlockingDuration and
                    // power are added only when the response has a body, so an error answer
                    // without a body gives just code and message.
                    JSONObject jrst = HXBLEStatusCodeAdapter.jsonResult(response.code(), response.message());
                    if (response.body() != null) {
                        jrst.put("unlockingDuration", response.body().unlockingDuration);
                        jrst.put("power", response.body().power);
                    }
                    callback.invoke(jrst);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (callback != null) {
                    // The -1 code marks a thrown failure, as opposed to a status the lock sent
                    // back. The message is whatever the throwable carries.
                    JSONObject jrst = HXBLEStatusCodeAdapter.jsonResult(-1, t.getMessage());
                    callback.invoke(jrst);
                }
            }
        });
    }

    // 关锁
    @UniJSMethod(uiThread = true)
    public void closeLock(String lockMac, final UniJSCallback callback) {
        // Like the other single-argument commands, this one takes the MAC as a plain string
        // instead of a JSON object. The BlinkyAction carries nothing but the stored authorization.
        BlinkyAuthAction baseAuth = getBaseAuth(lockMac, callback);
        if (baseAuth == null) return;
        
        BlinkyAction action = new BlinkyAction();
        action.setBaseAuthAction(baseAuth);
        // The generic callback answers JS once with code and message only, so closeLock returns no
        // body fields.
        getBLESDK().closeLock(action, getGenericCallBack(callback));
    }
    @UniJSMethod(uiThread = true)
    public void addKey(JSONObject params, final UniJSCallback callback) {
        String lockMac = params.getString("lockMac");
        BlinkyAuthAction baseAuth = getBaseAuth(lockMac, callback);
        if (baseAuth == null) return;
        
        AddLockKeyAction action = new AddLockKeyAction();
        action.setBaseAuthAction(baseAuth);
        // keyType is read once and drives both the key type sent to the lock and the password
        // branch below. A missing keyType reads as 0.
        int keyType = params.getIntValue("keyType");
        action.setAddedKeyType(keyType);
        String passwordOrCardNo = params.getString("passwordOrCardNo");
        // Only keyType 2, or keyType 4 with a non-empty passwordOrCardNo, sends the given value
        // with author mode 1. Every other case sends author mode 0 and the twelve-zero
        // placeholder. Example: keyType 4 with passwordOrCardNo "" takes the else branch.
        if(keyType == 2 || (keyType == 4 && passwordOrCardNo != null && passwordOrCardNo.length() > 0)) {
            action.setAuthorMode(1);
            action.setPassword(params.getString("passwordOrCardNo"));
        } else {
            action.setAuthorMode(0);
            action.setPassword("000000000000");
        }
        int authMode = params.getIntValue("authMode");
        // authMode 2 maps to valid mode 1 and fills the weekly window from weeks, dayStartTimes
        // and dayEndTimes. Any other authMode, including a missing one read as 0, maps to valid
        // mode 0 and leaves the window fields unset.
        if(authMode == 2){
            action.setVaildMode(1);
            action.setWeek(params.getIntValue("weeks"));
            action.setDayStartTimes(params.getIntValue("dayStartTimes"));
            action.setDayEndTimes(params.getIntValue("dayEndTimes"));
        }else{
            action.setVaildMode(0);
        }
        action.setLocalRemoteMode(1);
        // The keyGroupId from JS becomes the group id of the added key, the same JS key that
        // setDeviceAuthInfo uses for the auth bundle.
        action.setAddedKeyGroupId(params.getIntValue("keyGroupId"));
        int validNumber;
        // Both validNumber and the alternative spelling vaildNumber are accepted. validNumber wins
        // when both are present, and the value is 0 when neither is present.
        if(params.containsKey("validNumber")){//兼容vaildNumber
            validNumber = params.getIntValue("validNumber");
        }else{
            validNumber = params.getIntValue("vaildNumber");
        }
        action.setVaildNumber(validNumber);
        action.setValidStartTime(params.getLongValue("validStartTime"));
        action.setValidEndTime(params.getLongValue("validEndTime"));
        // The modify timestamp is the phone clock in whole seconds. Example: 1700000000123 ms
        // divided by 1000 gives 1700000000, and the integer division drops the remainder.
        long currentTimeSeconds = System.currentTimeMillis() / 1000;
        action.setModifyTimestamp(currentTimeSeconds);
        getBLESDK().addLockKey(action, new FunCallback<AddLockKeyResult>() {
            @Override
            public void onResponse(Response<AddLockKeyResult> response) {
                if (callback != null) {
                    // Code 16 is rewritten to 1 before anything else reads it. Both the JS result
                    // and the keep-alive decision below therefore treat a 16 exactly like a 1.
                    int invCode = response.code();
                    if(response.code() == 16){//需转化为成功码1
                        invCode = 1;
                    }
                    JSONObject jrst = HXBLEStatusCodeAdapter.jsonResult(invCode, response.message());
                    // The three counters default to 0 and are always put into the result. A
                    // response without a body still reports authTotal, authCount and lockKeyId,
                    // all as 0.
                    int authorNum = 0;
                    int authorTimes = 0;
                    int lockKeyId = 0;
                    if (response.body() != null) {
                        authorNum = response.body().getAuthorNum();
                        authorTimes = response.body().getAuthorTimes();
                        lockKeyId = response.body().getLockKeyId();
                    }
                    jrst.put("authTotal", authorNum);
                    jrst.put("authCount", authorTimes);
                    jrst.put("lockKeyId", lockKeyId);

                    // 转化为原有plugin code
                    int stdCode = HXBLEStatusCodeAdapter.convertStatusCode(invCode);
                    // The callback stays alive only when the converted code is 0 and authCount has
                    // not reached authTotal. Example: authTotal 3 with authCount 1 keeps it for
                    // later results. 3 and 3, or any nonzero converted code, releases it. With no
                    // body both counters are 0, so a code-0 answer releases it.
                    if((stdCode == 0 && authorNum == authorTimes) || stdCode != 0){
                        callback.invoke(jrst);
                    }else{
                        callback.invokeAndKeepAlive(jrst);
                    }
                   
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (callback != null) {
                    JSONObject jrst = HXBLEStatusCodeAdapter.jsonResult(-1, t.getMessage());
                    callback.invoke(jrst);
                }
            }
        });
    }

    @UniJSMethod(uiThread = true)
    public void modifyKeyPassword(JSONObject params, final UniJSCallback callback) {
        String lockMac = params.getString("lockMac");
        BlinkyAuthAction baseAuth = getBaseAuth(lockMac, callback);
        if (baseAuth == null) return;
        
        String newPassword = params.getString("newPassword");
        // A missing or empty newPassword is replaced by the same twelve-zero string that addKey
        // sends when no password applies.
        if (newPassword == null || newPassword.length() == 0) {
            newPassword = "000000000000";
        }
        // lockKeyId names the key to change, as returned by addKey or listed by getKeyList. A
        // missing value is sent as 0.
        int lockKeyId = params.getIntValue("lockKeyId");
        
        ChangeKeyPwdAction action = new ChangeKeyPwdAction();
        action.setBaseAuthAction(baseAuth);
        action.setLockKeyId(lockKeyId);
        action.setNewPassword(newPassword);
        getBLESDK().changeLockKeyPwd(action, getGenericCallBack(callback));
    }

    @UniJSMethod(uiThread = true)
    public void setKeyEnable(JSONObject params, final UniJSCallback callback) {
        // 解析鉴权参数
        String lockMac = params.getString("lockMac");
        BlinkyAuthAction baseAuth = getBaseAuth(lockMac, callback);
        if (baseAuth == null) return;

        // The JS keys differ from the SDK fields. keyGroupId feeds appUserId, the plural keyTypes
        // feeds keyType, and enable feeds keyIdEn. Each missing key is sent as 0.
        int operMode = params.getIntValue("operMode");
        int appUserId = params.getIntValue("keyGroupId");
        int keyId = params.getIntValue("lockKeyId");
        int keyType = params.getIntValue("keyTypes");
        int keyIdEn = params.getIntValue("enable");
        EnableLockKeyAction action = new EnableLockKeyAction();
        action.setBaseAuthAction(baseAuth);
        action.setOperationMod(operMode);
        action.setAppUserId(appUserId);
        action.setKeyId(keyId);
        action.setKeyType(keyType);
        action.setKeyIdEn(keyIdEn);
        getBLESDK().enableLockKey(action, getGenericCallBack(callback));
    }

    @UniJSMethod(uiThread = true)
    public void modifyKeyTime(JSONObject params, final UniJSCallback callback) {
        String lockMac = params.getString("lockMac");
        BlinkyAuthAction baseAuth = getBaseAuth(lockMac, callback);
        if (baseAuth == null) return;

        // The alternative spellings are handled the same way as in addKey: validNumber takes
        // precedence over vaildNumber, and the value is 0 when both are absent.
        int vaildNumber;
        if(params.containsKey("validNumber")){//兼容vaildNumber
            vaildNumber = params.getIntValue("validNumber");
        }else{
            vaildNumber = params.getIntValue("vaildNumber");
        }
        int changeMode = params.getIntValue("changeMode");
        int changeID = params.getIntValue("changeId");
        int validStartTime = params.getIntValue("validStartTime");
        int validEndTime = params.getIntValue("validEndTime");
        int week = params.getIntValue("week");
        int dayStartTimes = params.getIntValue("dayStartTimes");
        int dayEndTimes = params.getIntValue("dayEndTimes");
        // The phone clock supplies the modify timestamp, in seconds, exactly as in addKey.
        long modifyTimestamp = System.currentTimeMillis() / 1000;
        int authMode = params.getIntValue("authMode");
        
        ModifyKeyAction action = new ModifyKeyAction();
        action.setBaseAuthAction(baseAuth);
        action.setChangeMode(changeMode);
        action.setChangeID(changeID);
        action.setVaildNumber(vaildNumber);
        action.setValidStartTime(validStartTime);
        action.setValidEndTime(validEndTime);
        action.setModifyTimestamp(modifyTimestamp);
        // Here authMode is forwarded unchanged as the author mode, whereas addKey translates it
        // into a valid mode. The weekly window fields are filled only for authMode 2 and are
        // otherwise left at the action's defaults.
        action.setAuthorMode(authMode);
        if(authMode == 2) {//周期模式设置周、日循环时段字段
            action.setWeeks(week);
            action.setDayStartTimes(dayStartTimes);
            action.setDayEndTimes(dayEndTimes);
        }
        getBLESDK().modifyLockKey(action, getGenericCallBack(callback));
    }

    @UniJSMethod(uiThread = true)
    public void deleteKey(JSONObject params, final UniJSCallback callback) {
        String lockMac = params.getString("lockMac");
        BlinkyAuthAction baseAuth = getBaseAuth(lockMac, callback);
        if (baseAuth == null) return;

        // deleteMode, lockKeyId, keyType and keyGroupId read as 0 when absent. keyGroupId feeds
        // the deleted app user id.
        int deleteMode = params.getIntValue("deleteMode");
        int deleteKeyID = params.getIntValue("lockKeyId");
        int deleteKeyType = params.getIntValue("keyType");
        int deleteAPPUserID = params.getIntValue("keyGroupId");
        // getString returns null for a missing passwordOrCardNo, and the value is forwarded
        // unchanged, null included.
        String cardNumOrPsw = params.getString("passwordOrCardNo");
        
        DelLockKeyAction action = new DelLockKeyAction();
        action.setBaseAuthAction(baseAuth);
        action.setDeleteMode(deleteMode);
        action.setDeleteKeyID(deleteKeyID);
        action.setDeleteKeyType(deleteKeyType);
        action.setDeleteAPPUserID(deleteAPPUserID);
        action.setCardNumOrPsw(cardNumOrPsw);
        getBLESDK().delLockKey(action, getGenericCallBack(callback));
    }

    // 钥匙同步
    @UniJSMethod(uiThread = true)
    public void getKeyList(String lockMac, final UniJSCallback callback) {
        BlinkyAuthAction baseAuth = getBaseAuth(lockMac, callback);
        if (baseAuth == null) return;

        // The key list may come back as several pages, and each page arrives as a separate
        // onResponse on the same JS callback.
        SyncLockKeyAction action = new SyncLockKeyAction(0);
        action.setBaseAuthAction(baseAuth);
        getBLESDK().syncLockKey(action, new FunCallback<LockKeyResult>() {
            @Override
            public void onResponse(Response<LockKeyResult> response) {
                // As in addKey, code 16 is folded into 1 before the result is built.
                int invCode = response.code();
                if(invCode == 16){
                    //需转化为成功码1
                    invCode = 1;
                }

                JSONObject jrst = HXBLEStatusCodeAdapter.jsonResult(invCode, response.message());
                boolean moreData = false;
                int keyNum = 0;
                // Body fields are read only for a successful response. Otherwise count stays 0 and
                // moreData stays false, so the JS callback is released.
                if(response.isSuccessful()) {
                    moreData = response.body().isMore();
                    keyNum = response.body().getKeyNum();
                    if (response.body() != null && response.body().getKeyNum() != 0) {
                        // keyInfo is added only when the page holds at least one key. The
                        // conversion also receives lockMac.
                        jrst.put("keyInfo", HXObjToMapHelper.lockKeyObjToMap(response.body(), lockMac));
                    }
                }
                jrst.put("count", keyNum);
                jrst.put("moreData", moreData);
                // While moreData is true the callback stays alive for the next page. The last
                // page, and every unsuccessful page, ends it with invoke.
                if(moreData) {
                    if (callback != null) {
                        callback.invokeAndKeepAlive(jrst);
                    }
                }else{
                    if (callback != null) {
                        callback.invoke(jrst);
                    }
                }
               
            }

            @Override
            public void onFailure(Throwable t) {
                if (callback != null) {
                    JSONObject jrst = HXBLEStatusCodeAdapter.jsonResult(-1, t.getMessage());
                    callback.invoke(jrst);
                }
            }
        });
    }

    @UniJSMethod(uiThread = true)
    public void setSystemParams(JSONObject params, final UniJSCallback callback) {
        String lockMac = params.getString("lockMac");
        BlinkyAuthAction baseAuth = getBaseAuth(lockMac, callback);
        if (baseAuth == null) return;

        // Each JS key maps to an SDK setter under a different name, for example openMode to
        // lockOpen and antiLockEnable to isLock. Missing keys are sent as 0. These nine keys are
        // the same names getDeviceStatusJsonObj returns, so a status read can be edited and sent
        // back.
        int lockOpen = params.getIntValue("openMode");
        int normallyOpen = params.getIntValue("normallyOpenMode");
        int isSound = params.getIntValue("volumeEnable");
        int sysVolume = params.getIntValue("systemVolume");
        int isTamperWarn = params.getIntValue("shackleAlarmEnable");
        int isLockCoreWarn = params.getIntValue("lockCylinderAlarmEnable");
        int isLock = params.getIntValue("antiLockEnable");
        int isLockCap = params.getIntValue("lockCoverAlarmEnable");
        int systemLanguage = params.getIntValue("systemLanguage");
        
        SetSysParamAction action = new SetSysParamAction();
        action.setBaseAuthAction(baseAuth);
        action.setLockOpen(lockOpen);
        action.setNormallyOpen(normallyOpen);
        action.setIsSound(isSound);
        action.setSysVolume(sysVolume);
        action.setIsTamperWarn(isTamperWarn);
        action.setIsLockCoreWarn(isLockCoreWarn);
        action.setIsLock(isLock);
        action.setIsLockCap(isLockCap);
        action.setSystemLanguage(systemLanguage);
        getBLESDK().setSysParam(action, getGenericCallBack(callback));
    }


    @UniJSMethod(uiThread = true)
    public void synchronizeTime(String lockMac, final UniJSCallback callback) {
        // Only the authorization is sent. This method passes no time value to syncLockTime.
        BlinkyAuthAction baseAuth = getBaseAuth(lockMac, callback);
        if (baseAuth == null) return;
        

        BlinkyAction action = new BlinkyAction();
        action.setBaseAuthAction(baseAuth);
        getBLESDK().syncLockTime(action, getGenericCallBack(callback));
    }

    @UniJSMethod(uiThread = true)
    public void getOperationRecordsCount(String lockMac, final UniJSCallback callback) {
        BlinkyAuthAction baseAuth = getBaseAuth(lockMac, callback);
        if (baseAuth == null) return;
        
        BlinkyAction action = new BlinkyAction();
        action.setBaseAuthAction(baseAuth);
        // The count arrives as a boxed Integer body and is reported under the key count. The
        // callback is released after this single answer.
        getBLESDK().getRecordNum(action, new FunCallback<Integer>() {
            @Override
            public void onResponse(Response<Integer> response) {
                JSONObject jrst = HXBLEStatusCodeAdapter.jsonResult(response.code(), response.message());
                Integer recordCount = response.body();
                // An error answer has no body, and then no count.
                if (recordCount != null) {
                    jrst.put("count", recordCount);
                }
                if (callback != null) {
                    callback.invoke(jrst);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (callback != null) {
                    JSONObject jrst = HXBLEStatusCodeAdapter.jsonResult(-1, t.getMessage());
                    callback.invoke(jrst);
                }
            }
        });
    }

    // 获取蓝牙开锁日志
    @UniJSMethod(uiThread = true)
    public void getOperationRecordList(JSONObject params, final UniJSCallback callback) {
        String lockMac = params.getString("lockMac");
        BlinkyAuthAction baseAuth = getBaseAuth(lockMac, callback);
        if (baseAuth == null) return;
        
        // startIndex and count choose the slice of records to fetch, and both are 0 when absent.
        // logVersion falls back to 2 only when the key is missing. An explicit value is used as
        // given, and it also selects which record list is read below.
        int startIndex = params.getIntValue("startIndex");
        int count = params.getIntValue("count");
        int logVersion = 2; // default version
        if(params.containsKey("logVersion")){
            logVersion = params.getIntValue("logVersion");
        }

        SyncLockRecordAction action = new SyncLockRecordAction(startIndex, count, logVersion);
        action.setBaseAuthAction(baseAuth);
        // The log version is copied into a final local so that the anonymous callback can read it.
        final int finalLogVersion = logVersion;
        getBLESDK().syncLockRecord(action, new FunCallback<LockRecordDataResult>() {
            // 处理日志请求
            @Override
            public void onResponse(Response<LockRecordDataResult> response) {
                // For a successful page, the SDK record models are turned into JSON objects in
                // list order through each model's getMap.
                if (response.isSuccessful()) {
                    JSONObject jrst = HXBLEStatusCodeAdapter.jsonResult(response.code(), response.message());
                    if (response.body().getLogNum() > 0) {
                        JSONArray logArray = new JSONArray();

                        // Version 1 reads the first record list and version 2 the second. Any
                        // other version leaves logArray empty, but logArray and moreData are still
                        // put whenever logNum is above 0.
                        if (finalLogVersion == 1) {
                            List<HXRecordBaseModel> list = response.body().getLog1Array();
                            for (int i = 0; i < list.size(); i++) {
                                HXRecordBaseModel r = list.get(i);
                                Map<String, Object> map = r.getMap();
                                JSONObject jobj = new JSONObject(map);
                                logArray.add(jobj);
                                // The debug log index restarts at 0 on every page, so record 0 is
                                // the first record of the current page, not of the whole history.
                                String logStr = "第"+ i + "条记录, " + r.toString();
                                Log.d("TAG", logStr);
                            }
                        } else if(finalLogVersion == 2){
                            List<HXRecord2BaseModel> list = response.body().getLog2Array();
                            for (int i = 0; i < list.size(); i++) {
                                HXRecord2BaseModel r = list.get(i);
                                Map<String, Object> map = r.getMap();
                                Log.d("TAG", "map : " + map.toString());
                                JSONObject jobj = new JSONObject(map);
                                logArray.add(jobj);
                                String logStr = "第"+ i + "条记录, " + r.toString();
                                Log.d("TAG", logStr);
                            }
                        }
                        jrst.put("logArray", logArray);
                        jrst.put("moreData", response.body().isMoreData());
                    }
                    // When logNum is 0 the result carries only code and message. moreData keeps
                    // the JS callback alive for the next page. On the last page the callback is
                    // released and removeFunCallback is called on the SDK.
                    if(response.body().isMoreData()){
                        if(callback != null){
                            callback.invokeAndKeepAlive(jrst);
                        }
                    }else{
                        if (callback != null) {
                            callback.invoke(jrst);
                            getBLESDK().removeFunCallback();
                        }
                    }
                } else {
                    String msg = response.message();
                    // When the lock rejects the command version, the message is replaced by
                    // logVersion err so that JS can recognise a wrong logVersion. Every
                    // unsuccessful answer also states moreData false and releases the callback.
                    if(response.code() == HXBLEStatusCodeAdapter.KSHStatusCode_notSupportedCmdVer){
                        msg = "logVersion err";
                    }

                    if (callback != null) {
                        JSONObject jrst = HXBLEStatusCodeAdapter.jsonResult(response.code(), msg);
                        jrst.put("moreData", false);
                        callback.invoke(jrst);
                        getBLESDK().removeFunCallback();
                    }
                }


            }

            // 处理日志请求失败的情况
            @Override
            public void onFailure(Throwable t) {
                if (callback != null) {
                    JSONObject jrst = HXBLEStatusCodeAdapter.jsonResult(-1, t.getMessage());
                    callback.invoke(jrst);
                }
            }
        });
    }

    // 设备状态值获取
    @UniJSMethod(uiThread = true)
    public void getDeviceStatus(String lockMac, final UniJSCallback callback) {
        BlinkyAuthAction baseAuth = getBaseAuth(lockMac, callback);
        if (baseAuth == null) return;
        
        BlinkyAction action = new BlinkyAction();
        action.setBaseAuthAction(baseAuth);
        getBLESDK().getSysParam(action, new FunCallback<SysParamResult>() {
            @Override
            public void onResponse(Response<SysParamResult> response) {
                JSONObject jrst = HXBLEStatusCodeAdapter.jsonResult(response.code(), response.message());
                // Status is attached under deviceStatus only for code 1 with a body. Any other
                // code returns only code and message.
                if (response.code() == 1 && response.body() != null) {
                    JSONObject deviceStatusObj = getDeviceStatusJsonObj(response.body(), lockMac);
                    jrst.put("deviceStatus", deviceStatusObj);
                }
                if (callback != null) {
                    callback.invoke(jrst);
                }
            }
            @Override
            public void onFailure(Throwable t) {
                if (callback != null) {
                    JSONObject jrst = HXBLEStatusCodeAdapter.jsonResult(-1, t.getMessage());
                    callback.invoke(jrst);
                }
            }
        });
    }

    // 获取sysparam作为uniapp返回值
    private JSONObject getDeviceStatusJsonObj(SysParamResult param, String lockMac){
        // Renames SDK getters to the JS key names and adds lockMac from the request. Spellings
        // such as normallyopenFlag, antiLockStatues and squareTongueStatues are the keys JS reads
        // and must stay as written. The switch and tongue states, power, lowPowerUnlockTimes and
        // timestamps have no counterpart in setSystemParams.
        JSONObject jobj = new JSONObject();
        jobj.put("lockMac", lockMac);
        jobj.put("openMode", param.getLockOpen());
        jobj.put("normallyOpenMode", param.getNormallyOpen());
        jobj.put("normallyopenFlag", param.getNormallyOpenFlag());
        jobj.put("volumeEnable", param.getIsSound());
        jobj.put("shackleAlarmEnable", param.getIsTamperWarn());
        jobj.put("tamperSwitchStatus", param.getIsNoOpenFlag());
        jobj.put("lockCylinderAlarmEnable", param.getIsLockCoreWarn());
        jobj.put("cylinderSwitchStatus", param.getCoreFlag());
        jobj.put("antiLockEnable", param.getIsLock());
        jobj.put("antiLockStatues", param.getIsLockFlag());
        jobj.put("lockCoverAlarmEnable", param.getIsLockCap());
        jobj.put("lockCoverSwitchStatus", param.getIsCover());
        jobj.put("systemTimeTimestamp", param.getSysTimestamp());
        jobj.put("timezoneOffset", param.getTimezoneOffset());
        jobj.put("systemVolume", param.getSysVolume());
        jobj.put("power", param.getElectricNum());
        jobj.put("lowPowerUnlockTimes", param.getNoPowerOpenNo());
        jobj.put("enableKeyType", param.getNoOpenKey());
        jobj.put("squareTongueStatues", param.getBigBoltFlag());
        jobj.put("obliqueTongueStatues", param.getBoltFlag());
        jobj.put("systemLanguage", param.getSystemLanguage());
        return jobj;
    }

    // 解除报警状态
    @UniJSMethod(uiThread = true)
    public void releaseAlarm(JSONObject params, final UniJSCallback callback) {
        String lockMac = params.getString("lockMac");
        BlinkyAuthAction baseAuth = getBaseAuth(lockMac, callback);
        if (baseAuth == null) return;

        // releaseType is passed through unchanged and is 0 when absent.
        int releaseType = params.getIntValue("releaseType");
        
        TurnOffAlramAction action = new TurnOffAlramAction();
        action.setBaseAuthAction(baseAuth);
        action.setReleaseType(releaseType);
        getBLESDK().turnOffAlarm(action, getGenericCallBack(callback));
    }

    // 获取DNA信息
    @UniJSMethod(uiThread = true)
    public void getDNAInfo(String lockMac, final UniJSCallback callback) {
        BlinkyAuthAction baseAuth = getBaseAuth(lockMac, callback);
        if (baseAuth == null) return;
        
        BlinkyAction action = new BlinkyAction();
        action.setBaseAuthAction(baseAuth);
        // A one-shot query whose result is nested under deviceBaseInfo, and only for code 1 with a
        // body.
        getBLESDK().getDna(action, new FunCallback<DnaInfo>() {
            @Override
            public void onResponse(Response<DnaInfo> response) {
                JSONObject jrst = HXBLEStatusCodeAdapter.jsonResult(response.code(), response.message());
                if (response.code() == 1 && response.body() != null) {
                    JSONObject deviceBaseInfo = getDNAJsonObj(response.body(), lockMac);
                    jrst.put("deviceBaseInfo", deviceBaseInfo);
                }
                if (callback != null) {
                    callback.invoke(jrst);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (callback != null) {
                    JSONObject jrst = HXBLEStatusCodeAdapter.jsonResult(-1, t.getMessage());
                    callback.invoke(jrst);
                }
            }
        });
    }

    // Dna信息 转 uniapp返回值
    private JSONObject getDNAJsonObj(DnaInfo dnaInfo, String lockMac){
        // Key spellings such as rfMoudleSoftwareVer and rfMoudleHarewareVer are the names JS
        // reads. bleProtocolVersion is the same key name that setDeviceAuthInfo reads, so a DNA
        // result can supply that field.
        JSONObject jobj = new JSONObject();
        jobj.put("lockMac", lockMac);
        jobj.put("hardwareVersion", dnaInfo.getHardWareVer());
        jobj.put("firmwareVersion", dnaInfo.getSoftWareVer());
        jobj.put("bleProtocolVersion", dnaInfo.getProtocolVer());
        jobj.put("rfModuleType", dnaInfo.getrFMoudleType());
        jobj.put("lockFunctionType", dnaInfo.getLockFunctionType());
        jobj.put("maxVolume", dnaInfo.getMaximumVolume());
        jobj.put("maxUser", dnaInfo.getMaximumUserNum());
        jobj.put("rfModuleMac", dnaInfo.getRFModuleMac());
        jobj.put("rfModuleFunction", dnaInfo.getMoudleFunction());
        jobj.put("bleActiveTimes", dnaInfo.getBleActiveTimes());
        jobj.put("rfMoudleSoftwareVer", dnaInfo.getModuleSoftwareVer());
        jobj.put("rfMoudleHarewareVer", dnaInfo.getModuleHardwareVer());
        jobj.put("passwordNumRange", dnaInfo.getPasswordNumRange());
        jobj.put("offlinePasswordVer", dnaInfo.getOfflinePasswordVer());
        jobj.put("supportedSystemLanguage", dnaInfo.getSupportSystemLanguage());
        jobj.put("menuFeature", dnaInfo.getMenuFeature());
        jobj.put("lockSystemFunction", dnaInfo.getLockSystemFunction());
        jobj.put("lockNetSystemFunction", dnaInfo.getLockNetSystemFunction());
        return jobj;
    }

    // 终止进行中的操作指令
    @UniJSMethod(uiThread = true)
    public void existCmd(String lockMac, final UniJSCallback callback) {
        BlinkyAuthAction baseAuth = getBaseAuth(lockMac, callback);
        if (baseAuth == null) return;

        BlinkyAction action = new BlinkyAction();
        action.setBaseAuthAction(baseAuth);
        // Sent with the lock's authorization like any other command, and answered once through the
        // generic callback.
        getBLESDK().abortCurrentCmd(action, getGenericCallBack(callback));
    }

    // 触发wifi锁登录服务器
    @UniJSMethod(uiThread = true)
    public void triggerNBIoTModuleLoginToServer(JSONObject params, final UniJSCallback callback) {
        String lockMac = params.getString("lockMac");
        BlinkyAuthAction baseAuth = getBaseAuth(lockMac, callback);
        if (baseAuth == null) return;
        
        String tokenId = params.getString("tokenId");
        // A missing or empty tokenId becomes an empty string. This method and
        // trigger433ModuleToEnterPairingMode both call rfModulePairing, and differ only in the
        // token, which the 433 variant always sends as empty.
        if (tokenId == null || tokenId.length() == 0) {
            tokenId = "";
        }
        BlinkyAction action = new BlinkyAction();
        action.setBaseAuthAction(baseAuth);
        getBLESDK().rfModulePairing(action, tokenId, getGenericCallBack(callback));
    }

    // 触发433S锁进入配对模式
    @UniJSMethod(uiThread = true)
    public void trigger433ModuleToEnterPairingMode(String lockMac, final UniJSCallback callback) {
        BlinkyAuthAction baseAuth = getBaseAuth(lockMac, callback);
        if (baseAuth == null) return;

        BlinkyAction action = new BlinkyAction();
        action.setBaseAuthAction(baseAuth);
        getBLESDK().rfModulePairing(action, "", getGenericCallBack(callback));
    }

    // 连接蓝牙锁
    @UniJSMethod(uiThread = true)
    public void connectPeripheral(String lockMac, final UniJSCallback callback) {
        BlinkyAuthAction baseAuth = getBaseAuth(lockMac, callback);
        if (baseAuth == null) return;

        BlinkyAction action = new BlinkyAction();
        action.setBaseAuthAction(baseAuth);

        // When JS supplies no callback, connectBle receives null instead of a wrapper whose result
        // nobody would read.
        FunCallback funCallback = null;
        if (callback != null) {
            funCallback = getGenericCallBack(callback);
        }
        getBLESDK().connectBle(action, funCallback);
    }

    // 断开蓝牙连接
    @UniJSMethod(uiThread = true)
    public void disConnectPeripheral(String lockMac) {
        // The SDK is asked to disconnect with a null callback, so JS receives no result for this
        // call.
        getBLESDK().disConnectBle(null);
    }
    // 获取当前蓝牙锁连接状态
    @UniJSMethod(uiThread = true)
    public void getConnectStatus(String lockMac, final UniJSCallback callback) {
        // Needs no stored authorization and answers at once. isConnect is true only when the SDK
        // reports a connection and its current MAC equals lockMac exactly. A null lockMac, a
        // different connected lock, or no connection all give false.
        boolean isConnect = getBLESDK().isConnect();
        JSONObject jrst = new JSONObject();
        if (isConnect) {
            String connectedMac = getBLESDK().getCurrentConnectLockMac();
            if(lockMac != null && connectedMac.equals(lockMac)) {
                jrst.put("isConnect", true);
                if (callback != null) {
                    callback.invoke(jrst);
                }
                return;
            }
        }

        jrst.put("isConnect", false);
        if (callback != null) {
            callback.invoke(jrst);
        }
    }

    // 清除锁数据
    @UniJSMethod(uiThread = true)
    public void deleteDevice(String lockMac, final UniJSCallback callback) {
        BlinkyAuthAction baseAuth = getBaseAuth(lockMac, callback);
        if (baseAuth == null) return;

        BlinkyAction action = new BlinkyAction();
        action.setBaseAuthAction(baseAuth);
        getBLESDK().delDevice(action, getGenericCallBack(callback));
    }

    // 设置锁到期时间
    @UniJSMethod(uiThread = true)
    public void setLockExpirationTime(JSONObject params, final UniJSCallback callback) {
        String lockMac = params.getString("lockMac");
        BlinkyAuthAction baseAuth = getBaseAuth(lockMac, callback);
        if (baseAuth == null) return;

        // The JS key is spelled remainningTime both here and in getLockExpirationTime's result, so
        // callers must use that spelling. Missing values are sent as 0.
        long remainingTime = params.getLongValue("remainningTime");
        int promptDays = params.getIntValue("promptDays");

        SetExpirationTimeAction action = new SetExpirationTimeAction();
        action.setBaseAuthAction(baseAuth);
        action.setRemainingTime(remainingTime);
        action.setPromptDays(promptDays);
        getBLESDK().setExpirationTime(action, getGenericCallBack(callback));
    }
    // 获取锁到期时间
    @UniJSMethod(uiThread = true)
    public void getLockExpirationTime(String lockMac, final UniJSCallback callback) {
        BlinkyAuthAction baseAuth = getBaseAuth(lockMac, callback);
        if (baseAuth == null) return;

        BlinkyAction action = new BlinkyAction();
        action.setBaseAuthAction(baseAuth);
        getBLESDK().getExpirationTime(action, new FunCallback<ExpirationTimeResult>() {
            @Override
            public void onResponse(Response<ExpirationTimeResult> response) {
                JSONObject jrst = HXBLEStatusCodeAdapter.jsonResult(response.code(), response.message());
                // remainningTime and promptDays are added only for code 1 with a body, using the
                // same key names that setLockExpirationTime reads.
                if (response.code() == 1 && response.body() != null) {
                    jrst.put("remainningTime", response.body().getRemainingTime());
                    jrst.put("promptDays", response.body().getPromptDays());
                }
                if (callback != null) {
                    callback.invoke(jrst);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (callback != null) {
                    JSONObject jrst = HXBLEStatusCodeAdapter.jsonResult(-1, t.getMessage());
                    callback.invoke(jrst);
                }
            }
        });
    }

    // 设置锁网络
    @UniJSMethod(uiThread = true)
    public void setDeviceNetwork(JSONObject params, final UniJSCallback callback) {
        String lockMac = params.getString("lockMac");
        BlinkyAuthAction baseAuth = getBaseAuth(lockMac, callback);
        if (baseAuth == null) return;

        // configType becomes the network type, host becomes ipOrDomain, subnetwork becomes the
        // mask and routerIP the gateway. Every string goes through getNonNullStr so that the
        // format below never prints null.
        int networkType = params.getIntValue("configType");
        boolean updateToken = params.getBooleanValue("updateTokenId");
        String tokenId = getNonNullStr(params.getString("tokenId"));
        String ssid = getNonNullStr(params.getString("ssid"));
        String password = getNonNullStr(params.getString("password"));
        String ipOrDomain = getNonNullStr(params.getString("host"));
        boolean autoGetIp = params.getBooleanValue("autoGetIP");
        int autoGetIpFlag = autoGetIp ? 1 : 0;
        String ip = getNonNullStr(params.getString("ip"));
        String subMask = getNonNullStr(params.getString("subnetwork"));
        String gateway = getNonNullStr(params.getString("routerIP"));

        int ipPort = params.getIntValue("port");
        boolean needListenCallbackStatus = params.getBooleanValue("needListenCallbackStatus");

        BlinkyAction action = new BlinkyAction();
        action.setBaseAuthAction(baseAuth);

        // Builds a single pipe-separated string of twelve double-quoted fields in fixed order.
        // %02d pads to two digits, so updateTokenId true gives "01" and false gives "02". A
        // missing or 0 port becomes "", and 8080 becomes "8080". The auto-IP field is inverted:
        // autoGetIP true prints 0 and false prints 1.
        final String str = String.format("\"%02d\"|\"%02d\"|\"%s\"|\"%s\"|\"%s\"|\"%d\"|\"%s\"|\"%s\"|\"%d\"|\"%s\"|\"%s\"|\"%s\"",
                4,
                updateToken ? 1 : 2,
                ssid,
                password,
                tokenId,
                networkType,
                ipOrDomain,
                ipPort == 0 ? "" : String.valueOf(ipPort),
                autoGetIpFlag ^ 1,
                ip,
                subMask,
                gateway
        );

        getBLESDK().rfModuleReg(action, str, new FunCallback<RfSignRegResult>() {
            @Override
            public void onResponse(Response<RfSignRegResult> response) {
                JSONObject jrst = HXBLEStatusCodeAdapter.jsonResult(response.code(), response.message());
                // Status fields are added only for code 1 with a body, and only when
                // needListenCallbackStatus is set. Each MAC field appears only when it is
                // non-null.
                if (response.code() == 1 && response.body() != null && needListenCallbackStatus) {
                    jrst.put("wifiStatus", response.body().getOperMode());
                    if (response.body().getOriginalModuleMac() != null) {
                        jrst.put("originalRfModuleMac", response.body().getOriginalModuleMac());
                    }
                    if (response.body().getModuleMac() != null) {
                        jrst.put("rfModuleMac", response.body().getModuleMac());
                    }

                    // 添加锁mac地址到返回值
                    if (response.getLockMac() != null) {
                        jrst.put("lockMac", response.getLockMac());
                    }
                }
                if (callback != null) {
                    // With needListenCallbackStatus the callback stays alive for later status
                    // reports, including responses with error codes. Without it, the first
                    // response releases the callback.
                    if(needListenCallbackStatus){
                        callback.invokeAndKeepAlive(jrst);
                    }else{
                        callback.invoke(jrst);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (callback != null) {
                    JSONObject jrst = HXBLEStatusCodeAdapter.jsonResult(-1, t.getMessage());
                    callback.invoke(jrst);
                }
            }
        });
    }

    // 设置锁系统参数
    @UniJSMethod(uiThread = true)
    public void setHotelLockSystemParam(JSONObject params, final UniJSCallback callback) {
        // 解析鉴权参数
        String lockMac = params.getString("lockMac");
        BlinkyAuthAction baseAuth = getBaseAuth(lockMac, callback);
        if (baseAuth == null) return;

        BleSetHotelLockSystemAction action = new BleSetHotelLockSystemAction();
        action.setBaseAuthAction(baseAuth);

        // All sixteen values come from JS keys with the same names, missing ones as 0. They are
        // bundled into one BleHotelLockSystemParam that travels on the action.
        BleHotelLockSystemParam systemParam  = new BleHotelLockSystemParam();
        systemParam.setNormallyOpenMode(params.getIntValue("normallyOpenMode"));
        systemParam.setVolumeEnable(params.getIntValue("volumeEnable"));
        systemParam.setTongueChoose(params.getIntValue("tongueChoose"));
        systemParam.setBackLockChoose(params.getIntValue("backLockChoose"));
        systemParam.setMotorDirection(params.getIntValue("motorDirection"));
        systemParam.setPasswordEnable(params.getIntValue("passwordEnable"));
        systemParam.setTongueDetection(params.getIntValue("tongueDetection"));
        systemParam.setReplaceSet(params.getIntValue("replaceSet"));
        systemParam.setMotorDriveTime(params.getIntValue("motorDriveTime"));
        systemParam.setLockOpenTime(params.getIntValue("lockOpenTime"));
        systemParam.setCardDetectiongSensitivity(params.getIntValue("cardDetectiongSensitivity"));
        systemParam.setPasswordSensitivity(params.getIntValue("passwordSensitivity"));
        systemParam.setBleConnectInterval(params.getIntValue("bleConnectInterval"));
        systemParam.setSetKeyFunction(params.getIntValue("setKeyFunction"));
        systemParam.setLowpowerMotorDriverTimeAdd(params.getIntValue("lowpowerMotorDriverTimeAdd"));
        systemParam.setExpirationAlarmTime(params.getIntValue("expirationAlarmTime"));

        action.setParam(systemParam);
        getBLESDK().bleSetHotelLockSystemParam(action, getGenericCallBack(callback));
    }

    @UniJSMethod(uiThread = true)
    public void getHotelLockSystemParam(String lockMac, final UniJSCallback callback) {
        BlinkyAuthAction baseAuth = getBaseAuth(lockMac, callback);
        if (baseAuth == null) return;

        BlinkyAction action = new BlinkyAction();
        action.setBaseAuthAction(baseAuth);
        getBLESDK().bleGetHotelLockSystemParam(action, new FunCallback<BleHotelLockSystemParam>() {
            @Override
            public void onResponse(Response<BleHotelLockSystemParam> response) {
                JSONObject jrst = HXBLEStatusCodeAdapter.jsonResult(response.code(), response.message());
                // The body's parameter map is merged into the top level of the result next to code
                // and message, rather than nested under its own key.
                if (response.code() == 1 && response.body() != null) {
                    Map<String, Object> map = response.body().getMap();
                    jrst.putAll(map);
                }
                if (callback != null) {
                    callback.invoke(jrst);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (callback != null) {
                    JSONObject jrst = HXBLEStatusCodeAdapter.jsonResult(-1, t.getMessage());
                    callback.invoke(jrst);
                }
            }
        });
    }

    @UniJSMethod(uiThread = true)
    public void setFaceLockBodyDetectionSensitivity(JSONObject params, final UniJSCallback callback) {
        String lockMac = params.getString("lockMac");
        BlinkyAuthAction baseAuth = getBaseAuth(lockMac, callback);
        if (baseAuth == null) return;

        SetFaceDetectionSensitivityAction action = new SetFaceDetectionSensitivityAction();
        action.setBaseAuthAction(baseAuth);
        // A missing level is sent as 0.
        int level = params.getIntValue("level");
        action.setLevel(level);
        getBLESDK().setFaceLockBodyDetectionSensitivity(action, getGenericCallBack(callback));
    }


    // 添加人脸钥匙数据
    @UniJSMethod(uiThread = true)
    public void addFaceKeyData(JSONObject params, final UniJSCallback callback) {
        String lockMac = params.getString("lockMac");
        BlinkyAuthAction baseAuth = getBaseAuth(lockMac, callback);
        if (baseAuth == null) return;

        // convert base64 data to byte array
        byte[] data = HXTypeConverter.base64StrToByteArr(params.getString("dataBase64"));
        // A null conversion result answers JS with the invalid-parameter code and a message naming
        // dataBase64. Nothing is sent to the lock.
        if (data == null) {
            if(callback != null){
                Map<String, Object> rst = HXBLEStatusCodeAdapter.jsonResult(HXBLEStatusCodeAdapter.KSHStatusCode_invalidParam, "Invalid parameter: dataBase64");
                callback.invoke(rst);
            }
            return;
        }
        BLEAddBigDataKeyAction action = new BLEAddBigDataKeyAction();
        action.setBaseAuthAction(baseAuth);
        // totalBytesLength, currentIndex and totalNum are passed through from JS unchanged. This
        // method neither splits the data nor checks these values against its length.
        action.totalBytesLength = params.getIntValue("totalBytesLength");
        action.currentIndex = params.getIntValue("currentIndex");
        action.totalNum = params.getIntValue("totalNum");
        action.keyGroupId = params.getIntValue("keyGroupId");
        action.data = data;

        BLEKeyValidTimeParam validTimeParam = new BLEKeyValidTimeParam();
        // Unlike addKey, the modify timestamp comes from JS rather than the phone clock. authMode
        // goes into the valid-time parameter without any translation.
        validTimeParam.modifyTimestamp = params.getLongValue("modifyTimestamp");
        validTimeParam.authMode = params.getIntValue("authMode");
        validTimeParam.validStartTime = params.getLongValue("validStartTime");
        validTimeParam.validEndTime = params.getLongValue("validEndTime");
        validTimeParam.weeks = params.getIntValue("weeks");
        validTimeParam.dayStartTimes = params.getIntValue("dayStartTimes");
        validTimeParam.dayEndTimes = params.getIntValue("dayEndTimes");
        // The alternative spellings are resolved as in addKey, with validNumber taking precedence
        // over vaildNumber.
        int validNumber;
        if(params.containsKey("validNumber")){//兼容vaildNumber
            validNumber = params.getIntValue("validNumber");
        }else{
            validNumber = params.getIntValue("vaildNumber");
        }
        validTimeParam.validNumber =validNumber ;

        getBLESDK().addFaceKeyData(action, validTimeParam,new FunCallback<BleLockAddFaceKeyResult>() {
            @Override
            public void onResponse(Response<BleLockAddFaceKeyResult> response) {
                JSONObject jrst = HXBLEStatusCodeAdapter.jsonResult(response.code(), response.message());
                // For code 1 with a body, the result gains the current index and the lock key id
                // reported by the lock.
                if (response.code() == 1 && response.body() != null) {
                    jrst.put("currentIndex", response.body().currentIndex);
                    jrst.put("lockKeyId", response.body().lockKeyId);
                    if(response.body().flags == 0 && response.body().currentIndex == response.body().totalNum){
                        return;
                    }
                }
                // Results are delivered with invokeAndKeepAlive, error codes included, so the same
                // JS callback keeps receiving progress.
                if (callback != null) {
                    callback.invokeAndKeepAlive(jrst);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (callback != null) {
                    JSONObject jrst = HXBLEStatusCodeAdapter.jsonResult(-1, t.getMessage());
                    callback.invoke(jrst);
                }
            }
        });
    }

    @UniJSMethod(uiThread = true)
    public void addFingerprintKeyData(JSONObject params, final UniJSCallback callback) {
        String lockMac = params.getString("lockMac");
        BlinkyAuthAction baseAuth = getBaseAuth(lockMac, callback);
        if (baseAuth == null) return;

        // base64 data to byte array
        byte[] data = HXTypeConverter.base64StrToByteArr(params.getString("dataBase64"));
        if (data == null) {
            if(callback != null){
                Map<String, Object> rst = HXBLEStatusCodeAdapter.jsonResult(HXBLEStatusCodeAdapter.KSHStatusCode_invalidParam, "Invalid parameter: dataBase64");
                callback.invoke(rst);
            }
            return;
        }

        // The upload parameters are the same as in addFaceKeyData: the chunk fields and key group
        // are passed through unchanged, and data is the decoded payload.
        BLEAddBigDataKeyAction action = new BLEAddBigDataKeyAction();
        action.setBaseAuthAction(baseAuth);
        action.totalBytesLength = params.getIntValue("totalBytesLength");
        action.currentIndex = params.getIntValue("currentIndex");
        action.totalNum = params.getIntValue("totalNum");
        action.keyGroupId = params.getIntValue("keyGroupId");
        action.data = data;

        BLEKeyValidTimeParam validTimeParam = new BLEKeyValidTimeParam();
        validTimeParam.modifyTimestamp = params.getLongValue("modifyTimestamp");
        validTimeParam.authMode = params.getIntValue("authMode");
        validTimeParam.validStartTime = params.getLongValue("validStartTime");
        validTimeParam.validEndTime = params.getLongValue("validEndTime");
        validTimeParam.weeks = params.getIntValue("weeks");
        validTimeParam.dayStartTimes = params.getIntValue("dayStartTimes");
        validTimeParam.dayEndTimes = params.getIntValue("dayEndTimes");
        int validNumber;
        if(params.containsKey("validNumber")){//兼容vaildNumber
            validNumber = params.getIntValue("validNumber");
        }else{
            validNumber = params.getIntValue("vaildNumber");
        }
        validTimeParam.validNumber =validNumber ;

        // The flow is the same as in addFaceKeyData, but sent through addFingerprintKeyData. The
        // response is read with the same face-key result class, so the reported fields are
        // identical.
        getBLESDK().addFingerprintKeyData(action,validTimeParam, new FunCallback<BleLockAddFaceKeyResult>() {
            @Override
            public void onResponse(Response<BleLockAddFaceKeyResult> response) {
                JSONObject jrst = HXBLEStatusCodeAdapter.jsonResult(response.code(), response.message());
                if (response.code() == 1 && response.body() != null) {
                    jrst.put("currentIndex", response.body().currentIndex);
                    jrst.put("lockKeyId", response.body().lockKeyId);

                    if(response.body().flags == 0&& response.body().currentIndex == response.body().totalNum){
                        return;
                    }
                }
                if (callback != null) {
                    callback.invokeAndKeepAlive(jrst);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (callback != null) {
                    JSONObject jrst = HXBLEStatusCodeAdapter.jsonResult(-1, t.getMessage());
                    callback.invoke(jrst);
                }
            }
        });
    }


    //private 类方法
    private String getNonNullStr(String str) {
        // Returns the string unchanged when it is non-empty and an empty string otherwise, so null
        // and "" both come back as "".
        if (str != null && !str.isEmpty()) {
            return str;
        }
        return "";
    }

    /**
     * Declared as a raw FunCallback so that it fits any SDK result type. It ignores the body and
     * answers JS exactly once with code and message, or with -1 on failure, so it suits only
     * commands that send a single response.
     */
    private FunCallback getGenericCallBack(final UniJSCallback callback) {
        return new FunCallback() {
            @Override
            public void onResponse(Response response) {
                if (callback != null) {
                    JSONObject jrst = HXBLEStatusCodeAdapter.jsonResult(response.code(), response.message());
                    callback.invoke(jrst);
                }
            }
            @Override
            public void onFailure(Throwable t) {
                if (callback != null) {
                    JSONObject jrst = HXBLEStatusCodeAdapter.jsonResult(-1, t.getMessage());
                    callback.invoke(jrst);
                }
            }
        };
    }

    private BlinkyAuthAction getBaseAuth(String lockMac, UniJSCallback callback) {
        // Looks up the authorization that setDeviceAuthInfo stored for this exact lockMac string.
        final BlinkyAuthAction baseAuth = HXLockBaseAuthManager.getInstance().getBLEBaseAuth(lockMac);
        // When no authorization exists, JS is answered with the invalid-parameter code and an
        // empty message, and null is returned. Callers must return immediately because the
        // callback has already been used.
        if (baseAuth == null) {
            if (callback != null) {
                callback.invoke(HXBLEStatusCodeAdapter.jsonResult(HXBLEStatusCodeAdapter.KSHStatusCode_invalidParam, ""));
            }
            return null;
        }
        return baseAuth;
    }

}
