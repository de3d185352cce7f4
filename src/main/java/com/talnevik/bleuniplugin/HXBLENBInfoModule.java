/*
 * Reads registration details of the lock's NB module over Bluetooth. The authentication stored for
 * the given lockMac in HXLockBaseAuthManager is passed to ATConfigHelper, which uses the shared
 * HXBLESDK client. Exactly one result reaches the callback: status 1 with the signal and identity
 * values, status -1 with the library's message, or invalidParam when no authentication is stored
 * for that lock.
 */
package com.talnevik.bleuniplugin;

import com.alibaba.fastjson.JSONObject;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BlinkyAuthAction;
import com.example.hxjblinklibrary.blinkble.profile.other.ATConfigHelper;
import com.talnevik.bleuniplugin.convert.HXBLEStatusCodeAdapter;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

/**
 * 锁上nb模块的信息
 */
public class HXBLENBInfoModule extends UniModule {

    /**
     * Returns the process-wide client; the context only matters if this is the first call that
     * creates it.
     */
    private HXBLESDK getBLESDK() {
        return HXBLESDK.getInstance(mUniSDKInstance.getContext().getApplicationContext());
    }

    @UniJSMethod(uiThread = true)
    public void getNBRegistInfo(String lockMac, final UniJSCallback callback) {
        BlinkyAuthAction baseAuth = getBaseAuth(lockMac,callback);
        if (baseAuth == null) {
            return;
        }

        // The helper is created on the first request and reused by later requests on the same
        // module instance.
        if (atHelper == null) {
            atHelper = new ATConfigHelper(mUniSDKInstance.getContext().getApplicationContext(), getBLESDK());
        }

        atHelper.startSetting(baseAuth, new ATConfigHelper.ATCallBack() {

            @Override
            public void onAtGetSuccess(int csq, String imsi, String iemi) {

                // Each value is put under two keys so callers can read either name: csq as both
                // rssi and csq, iemi as imei and IMEI, and imsi as imsi and cardID.
                JSONObject json = HXBLEStatusCodeAdapter.jsonResult(1, "");
                json.put("imsi",imsi);
                json.put("rssi",csq);
                json.put("imei",iemi);
                json.put("csq",csq);
                json.put("IMEI",iemi);
                json.put("cardID",imsi);

                if (callback != null) {
                    callback.invoke(json);
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    // A failure is reported with status -1, and the library's message becomes the
                    // result's message text.
                    JSONObject json = HXBLEStatusCodeAdapter.jsonResult(-1, msg);
                    callback.invoke(json);
                }
            }
        });
    }

    /***************************************   私有方法  **********************************************/

    private BlinkyAuthAction getBaseAuth(String lockMac, UniJSCallback callback) {
        // When no authentication is stored for the lock, invalidParam has already been sent to the
        // callback before null is returned, so the caller only needs to return.
        BlinkyAuthAction baseAuth = HXLockBaseAuthManager.getInstance().getBLEBaseAuth(lockMac);
        if (baseAuth == null) {
            if (callback != null) {
                JSONObject json = HXBLEStatusCodeAdapter.jsonResult(HXBLEStatusCodeAdapter.KSHStatusCode_invalidParam, "");
                callback.invoke(json);
            }
            return null;
        }
        return baseAuth;
    }

    /**
     * Created lazily by getNBRegistInfo; it is bound to the application context and the shared SDK
     * client.
     */
    private ATConfigHelper atHelper;
}
