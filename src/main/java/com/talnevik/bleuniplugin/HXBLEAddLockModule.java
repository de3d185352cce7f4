/*
 * Adds a new lock over BLE for a uni-app JS caller in up to three chained SDK steps. First it
 * reads the lock's DNA info, then its system parameters (skipped for lock types 11 and 13), then
 * it sends the pair-success indication, and the JS callback is called once with either an error or
 * the combined device and status JSON. The steps share the current MAC, lock type, device JSON and
 * status JSON through fields. The auth built from the DNA info is cached in HXLockBaseAuthManager
 * under the MAC, and the last step reads it back from there. isFinish and curCallback gate every
 * step and response, so cancelAddDevice or a newer start silences any pending work.
 */
package com.talnevik.bleuniplugin;

import com.alibaba.fastjson.JSONObject;
import com.example.hxjblinklibrary.blinkble.entity.Response;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BlinkyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BlinkyAuthAction;
import com.example.hxjblinklibrary.blinkble.entity.reslut.DnaInfo;
import com.example.hxjblinklibrary.blinkble.entity.reslut.SysParamResult;
import com.example.hxjblinklibrary.blinkble.profile.client.FunCallback;
import com.talnevik.bleuniplugin.convert.HXBLEStatusCodeAdapter;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class HXBLEAddLockModule extends UniModule {

    /**
     * Starts true, so responses that arrive before any start are dropped. In the shown code only
     * cancelAddDevice sets it back to true.
     */
    private boolean isFinish = true;
    /**
     * The JS callback of the newest add. Every step and every callback also checks it, so a late
     * response of an earlier add is dropped when a new add has started.
     */
    private UniJSCallback curCallback;
    /**
     * Stays at the value from an earlier start when options carry no lockType, and is 0 before any
     * start. Types 11 and 13 skip the system-parameter step.
     */
    private int deviceType = 0;
    //当前正在添加门锁的MAC
    private String curLockMac;

    /**
     * Fetches the SDK singleton on each call, keyed on the application context rather than the
     * page's context.
     */
    private HXBLESDK getBLESDK() {
        return HXBLESDK.getInstance(mUniSDKInstance.getContext().getApplicationContext());
    }

    @UniJSMethod(uiThread = false)
    public void cancelAddDevice() {
        // Set before disconnecting so that any response still in flight, including a failure the
        // disconnect may cause, is dropped by the guards. The JS caller gets no result from a
        // cancel.
        isFinish = true;
        getBLESDK().disConnectBle(null);
    }

    @UniJSMethod(uiThread = true)
    public void startAddDevice(JSONObject options, UniJSCallback callback) {
        // A new start re-arms the flow. Callbacks still pending from an earlier start carry
        // another JS callback and are dropped.
        this.isFinish = false;
        this.curCallback = callback;
        // Accepts the MAC under either "mac" or "lockMac". If both are missing, mac stays null and
        // is passed on to the auth builder.
        String mac = options.getString("mac");
        if (mac == null) {
            mac = options.getString("lockMac");
        }
        if (options.containsKey("lockType")) {
            deviceType = options.getIntValue("lockType");
        }
        // Later steps read curLockMac instead of the local mac. A second start while one is in
        // flight overwrites it; the earlier flow's responses are then dropped.
        curLockMac = mac;
        BlinkyAuthAction baseAuth = new BlinkyAuthAction.Builder().mac(mac).build();
        boolean modernProtocol = options.getBooleanValue("modernProtocol");
        // fastjson's getIntValue yields 0 when chipType is absent, so 0 is the default chip type.
        int chipType = options.getIntValue("chipType");

        getBLESDK().addDevice(baseAuth, chipType, new FunCallback<DnaInfo>() {
            @Override
            public void onResponse(Response<DnaInfo> response) {
                // The captured callback is compared by identity with curCallback. A response to
                // start A that arrives after start B is dropped because A's callback is no longer
                // current.
                if (isFinish || callback != curCallback) {
                    return;
                }

                if (response.isSuccessful()) {
                    // Kept in a field because the device JSON is only sent to JS at the end, in
                    // pairSuccessInd.
                    updateDeviceInfo(response.body());
                    //缓存蓝牙基础通讯协议
                    BlinkyAuthAction authAction = setLockBaseAuth(response.body());
                    // For lock types 11 and 13 the system-parameter read is skipped, and the result
                    // carries no deviceStatus.
                    if (deviceType == 11 || deviceType == 13) {
                        // Clears the status left over from an earlier add, so the result for these
                        // types reports deviceStatus as null rather than stale values.
                        deviceStatus = null;
                        pairSuccessInd(callback);
                    } else {
                        readSystemParamAndStatus(authAction, callback);
                    }
                } else {
                    if (callback != null) {
                        // The flow ends here, and the SDK's own code and message are passed
                        // through the adapter.
                        JSONObject result = HXBLEStatusCodeAdapter.jsonResult(response.code(), response.message());
                        callback.invoke(result);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (isFinish || callback != curCallback) {
                    return;
                }

                if (callback != null) {
                    // Exceptions are reported with code -1 and the exception text as the message.
                    JSONObject result = HXBLEStatusCodeAdapter.jsonResult(-1, e.getMessage());
                    callback.invoke(result);
                }
            }
        });
    }

    //读取系统参数与设备状态
    private void readSystemParamAndStatus(BlinkyAuthAction authAction, final UniJSCallback callback) {
        // Checked again before sending, so a cancel that lands between the DNA read and this step
        // stops the flow.
        if (isFinish || callback != curCallback) {
            return;
        }
        BlinkyAction blinkyAction = new BlinkyAction();
        blinkyAction.setBaseAuthAction(authAction);
        // Uses the auth just built from the DNA info, which matches the one now cached under
        // curLockMac.
        getBLESDK().getSysParam(blinkyAction, new FunCallback<SysParamResult>() {
            @Override
            public void onResponse(Response<SysParamResult> response) {
                if (isFinish || callback != curCallback) {
                    return;
                }

                if (response.isSuccessful()) {
                    // The status is stored before the last step, which attaches it to the success
                    // result. A failure here ends the flow without pairing.
                    updateDeviceStatusInfo(response.body());
                    pairSuccessInd(callback);
                } else {
                    if (callback != null) {
                        JSONObject result = HXBLEStatusCodeAdapter.jsonResult(response.code(), response.message());
                        callback.invoke(result);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (isFinish || callback != curCallback) {
                    return;
                }

                if (callback != null) {
                    JSONObject result = HXBLEStatusCodeAdapter.jsonResult(-1, e.getMessage());
                    callback.invoke(result);
                }
            }
        });
    }

    //配对成功
    private void pairSuccessInd(final UniJSCallback callback) {
        if (isFinish || callback != curCallback) {
            return;
        }
        // Reads back the auth that setLockBaseAuth cached under curLockMac earlier in this flow.
        // It therefore depends on the DNA step having succeeded first.
        BlinkyAuthAction baseAuth = HXLockBaseAuthManager.getInstance().getBLEBaseAuth(curLockMac);
        BlinkyAction blinkyAction = new BlinkyAction();
        blinkyAction.setBaseAuthAction(baseAuth);
        getBLESDK().pairSuccessInd(blinkyAction, true, new FunCallback() {
            @Override
            public void onResponse(Response response) {
                if (isFinish || callback != curCallback) {
                    return;
                }

                if (response.isSuccessful()) {
                    if (callback != null) {
                        JSONObject result = HXBLEStatusCodeAdapter.jsonResult(response.code(), response.message());
                        // Only this path returns the full result: the SDK code and message plus
                        // device and deviceStatus, where deviceStatus is null for lock types 11
                        // and 13.
                        result.put("device", device);
                        result.put("deviceStatus", deviceStatus);
                        callback.invoke(result);
                    }
                } else {
                    if (callback != null) {
                        JSONObject result = HXBLEStatusCodeAdapter.jsonResult(response.code(), response.message());
                        callback.invoke(result);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (isFinish || callback != curCallback) {
                    return;
                }

                if (callback != null) {
                    JSONObject result = HXBLEStatusCodeAdapter.jsonResult(-1, e.getMessage());
                    callback.invoke(result);
                }
            }
        });
    }

    //缓存对应设备的蓝牙基础协议
    private BlinkyAuthAction setLockBaseAuth(DnaInfo dnaInfo) {
        // Combines the MAC with the protocol version, AES key and root auth code from the DNA
        // info, and a fixed key group id of 900.
        BlinkyAuthAction baseAuth = new BlinkyAuthAction.Builder()
                .mac(curLockMac)
                .bleProtocolVer(dnaInfo.getProtocolVer())
                .keyGroupId(900)
                .dnaKey(dnaInfo.getDnaAes128Key())
                .authCode(dnaInfo.getAuthorizedRoot())
                .build();
        // Caching by MAC lets later lookups find this auth. Such lookups include pairSuccessInd
        // here and HXBLECat1InfoModule.getBaseAuth.
        HXLockBaseAuthManager.getInstance().setBLEBaseAuth(curLockMac, baseAuth);
        return baseAuth;
    }

    /**
     * Filled from the system parameters, set to null for lock types 11 and 13, and read by
     * pairSuccessInd. It persists between adds until one of these replaces it.
     */
    private JSONObject deviceStatus;

    /**
     * Any earlier status is replaced rather than merged.
     */
    private JSONObject updateDeviceStatusInfo(SysParamResult sysParam) {
        this.deviceStatus = new JSONObject();
        // The MAC comes from curLockMac, not from the lock's reply, so it matches the key used for
        // the cached auth.
        this.deviceStatus.put("lockMac", curLockMac);
        this.deviceStatus.put("openMode", sysParam.getLockOpen());
        this.deviceStatus.put("normallyOpenMode", sysParam.getNormallyOpen());
        this.deviceStatus.put("normallyopenFlag", sysParam.getNormallyOpenFlag());
        this.deviceStatus.put("volumeEnable", sysParam.getIsSound());
        this.deviceStatus.put("shackleAlarmEnable", sysParam.getIsTamperWarn());
        this.deviceStatus.put("tamperSwitchStatus", sysParam.getIsNoOpenFlag());
        this.deviceStatus.put("lockCylinderAlarmEnable", sysParam.getIsLockCoreWarn());
        this.deviceStatus.put("cylinderSwitchStatus", sysParam.getCoreFlag());
        this.deviceStatus.put("antiLockEnable", sysParam.getIsLock());
        this.deviceStatus.put("antiLockStatues", sysParam.getIsLockFlag());
        this.deviceStatus.put("lockCoverAlarmEnable", sysParam.getIsLockCap());
        this.deviceStatus.put("lockCoverSwitchStatus", sysParam.getIsCover());
        this.deviceStatus.put("systemTimeTimestamp", sysParam.getSysTime());
        this.deviceStatus.put("timezoneOffset", sysParam.getTimezoneOffset());
        this.deviceStatus.put("systemVolume", sysParam.getSysVolume());
        this.deviceStatus.put("power", sysParam.getElectricNum());
        this.deviceStatus.put("lowPowerUnlockTimes", sysParam.getNoPowerOpenNo());
        this.deviceStatus.put("enableKeyType", sysParam.getNoOpenKey());
        this.deviceStatus.put("squareTongueStatues", sysParam.getBigBoltFlag());
        this.deviceStatus.put("obliqueTongueStatues", sysParam.getBoltFlag());
        this.deviceStatus.put("systemLanguage", sysParam.getSystemLanguage());
        this.deviceStatus.put("deviceStatusStr", sysParam.getDeviceStatusStr());
        return this.deviceStatus;
    }

    /**
     * Built from the DNA info on each successful DNA read, and replaced whole each time rather
     * than updated.
     */
    private JSONObject device;

    private void updateDeviceInfo(DnaInfo dnaInfo) {
        device = new JSONObject();
        //参数转换
        device.put("adminAuthCode", dnaInfo.getAuthorizedRoot());
        device.put("generalAuthCode", dnaInfo.getAuthorizedUser());
        device.put("tempAuthCode", dnaInfo.getAuthorizedTempUser());
        device.put("aesKey", dnaInfo.getDnaAes128Key());
        // As in the status JSON, the MAC is taken from curLockMac rather than from the DNA info.
        device.put("lockMac", curLockMac);
        device.put("lockType", dnaInfo.getDeviceType());
        device.put("initFlag", dnaInfo.getInitTag());
        device.put("hardwareVersion", dnaInfo.getHardWareVer());
        device.put("firmwareVersion", dnaInfo.getSoftWareVer());
        device.put("bleProtocolVersion", dnaInfo.getProtocolVer());
        device.put("rfModuleType", dnaInfo.getrFMoudleType());
        device.put("lockFunctionType", dnaInfo.getLockFunctionType());
        device.put("maxVolume", dnaInfo.getMaximumVolume());
        device.put("maxUser", dnaInfo.getMaximumUserNum());
        device.put("rfModuleMac", dnaInfo.getRFModuleMac());
        device.put("rfModuleFunction", dnaInfo.getMoudleFunction());
        device.put("bleActiveTimes", dnaInfo.getBleActiveTimes());
        device.put("rfMoudleSoftwareVer", dnaInfo.getModuleSoftwareVer());
        device.put("rfMoudleHarewareVer", dnaInfo.getModuleHardwareVer());
        device.put("passwordNumRange", dnaInfo.getPasswordNumRange());
        device.put("offlinePasswordVer", dnaInfo.getOfflinePasswordVer());
        device.put("supportedSystemLanguage", dnaInfo.getSupportSystemLanguage());
        device.put("menuFeature", dnaInfo.getMenuFeature());
        device.put("lockSystemFunction", dnaInfo.getLockSystemFunction());
        device.put("lockNetSystemFunction", dnaInfo.getLockNetSystemFunction());
        device.put("deviceDnaInfoStr", dnaInfo.getDeviceDnaInfoStr());
    }
}
