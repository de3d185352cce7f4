/*
 * Reads a lock's cellular-module registration data (ICCID, IMEI, IMSI and three signal values) for
 * a JS caller. It looks up the BLE auth cached for the given MAC and reports an invalid-parameter
 * result if none exists. Otherwise it runs a Cat1ATConfigHelper and forwards either its values or
 * its error text to the callback.
 */
package com.talnevik.bleuniplugin;

import com.alibaba.fastjson.JSONObject;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BlinkyAuthAction;
import com.example.hxjblinklibrary.blinkble.profile.other.Cat1ATConfigHelper;
import com.talnevik.bleuniplugin.convert.HXBLEStatusCodeAdapter;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class HXBLECat1InfoModule extends UniModule {

    /**
     * Created on the first call whose auth lookup succeeds, then reused by later calls. It is
     * bound to the application context and the SDK singleton.
     */
    private Cat1ATConfigHelper atHelper;

    private HXBLESDK getBLESDK() {
        return HXBLESDK.getInstance(mUniSDKInstance.getContext().getApplicationContext());
    }

    //获取cat1设备注册时临时数据
    @UniJSMethod(uiThread = true)
    public void getCat1RegistInfo(String lockMac, final UniJSCallback callback) {
        // The auth must already be cached under this MAC, for example by the add-lock flow.
        BlinkyAuthAction baseAuth = getBaseAuth(lockMac, callback);
        if (baseAuth == null) {
            return;
        }
        // The helper is built only after the auth check, so a call with an unknown MAC creates
        // nothing.
        if (atHelper == null) {
            atHelper = new Cat1ATConfigHelper(mUniSDKInstance.getContext().getApplicationContext(), getBLESDK());
        }
        atHelper.start(baseAuth, new Cat1ATConfigHelper.Cat1ATCallBack() {

            @Override
            public void onAtGetSuccess(String iccid, String imei, String imsi, String rssi, String rsrp, String sinr) {
                // Success is reported with code 1 and an empty message, with each value added as
                // its own key.
                JSONObject resultObj = HXBLEStatusCodeAdapter.jsonResult(1, "");
                resultObj.put("iccid", iccid);
                resultObj.put("imei", imei);
                resultObj.put("imsi", imsi);
                resultObj.put("rssi", rssi);
                resultObj.put("rsrp", rsrp);
                resultObj.put("sinr", sinr);
                if (callback != null) {
                    callback.invoke(resultObj);
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    // The helper's error text is passed through as the message, while the code
                    // is fixed at -1.
                    JSONObject resultObj = HXBLEStatusCodeAdapter.jsonResult(-1, msg);
                    callback.invoke(resultObj);
                }
            }
        });
    }

    /**
     * Reports the missing auth to the callback itself and returns null, so the caller only needs
     * to return. The callback receives the adapter's invalid-parameter code with an empty message.
     */
    private BlinkyAuthAction getBaseAuth(String lockMac, final UniJSCallback callback) {
        BlinkyAuthAction baseAuth = HXLockBaseAuthManager.getInstance().getBLEBaseAuth(lockMac);
        if (baseAuth == null) {
            if (callback != null) {
                JSONObject resultObj = HXBLEStatusCodeAdapter.jsonResult(HXBLEStatusCodeAdapter.KSHStatusCode_invalidParam, "");
                callback.invoke(resultObj);
            }
            return null;
        } else {
            return baseAuth;
        }
    }
}
