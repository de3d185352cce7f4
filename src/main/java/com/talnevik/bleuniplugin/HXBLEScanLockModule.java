/*
 * Scans for locks through the shared HxjScanner and reports results to JavaScript.
 * startScanForDevices starts a scan whose callback sends each non-empty batch of found devices to
 * the success callback, which is kept alive for later batches. A scan failure is sent once to the
 * failure callback. stopScan stops the scanner and sets isFinish, which makes any callback that
 * arrives afterwards return without reporting.
 */
package com.talnevik.bleuniplugin;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.hxjblinklibrary.blinkble.scanner.HxjBluetoothDevice;
import com.example.hxjblinklibrary.blinkble.scanner.HxjScanCallback;
import com.example.hxjblinklibrary.blinkble.scanner.HxjScanner;
import com.talnevik.bleuniplugin.convert.HXBLEStatusCodeAdapter;
import com.talnevik.bleuniplugin.convert.HXObjToMapHelper;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.List;

/**
 * 扫锁的模块
 */
public class HXBLEScanLockModule extends UniModule {

    @UniJSMethod(uiThread = true)
    public void startScanForDevices(UniJSCallback successCallback, UniJSCallback failedCallback) {
        // Cleared before the scan starts, so this scan's results are delivered.
        isFinish = false;
        Context context = mUniSDKInstance.getContext().getApplicationContext();
        HxjScanner.getInstance().startScan(100000L, context, new HxjScanCallback() {
            @Override
            public void onHxjScanResults(List<HxjBluetoothDevice> results) {
                super.onHxjScanResults(results);

                // Batches that arrive after stopScan are dropped here.
                if (isFinish) return;

                // Empty batches are skipped. Each device is turned into a map, and the whole batch
                // is sent as one array with invokeAndKeepAlive so later batches can reach the same
                // callback.
                if (successCallback != null && results.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (HxjBluetoothDevice hxjBluetoothDevice : results) {
                        jsonArray.add(HXObjToMapHelper.bluetoothDeviceToMap(hxjBluetoothDevice));
                    }
                    successCallback.invokeAndKeepAlive(jsonArray);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                if (isFinish) return;

                super.onScanFailed(errorCode);
                if (failedCallback != null) {
                    // Sent with invoke rather than invokeAndKeepAlive, unlike the result batches.
                    JSONObject reson = jsonResult(errorCode, "");
                    failedCallback.invoke(reson);
                }
            }
        });
    }

    @UniJSMethod(uiThread = true)
    public void stopScan() {
        // The flag is set before the scanner is stopped, so callbacks that race the stop are
        // suppressed.
        isFinish = true;
        HxjScanner.getInstance().stopScan();
    }

    /*************************************    私有方法  ************************************************/

    private JSONObject jsonResult(int statusCode, String errMessage) {
        // statusCode keeps the raw scanner code, while the reason text is looked up from the
        // converted code.
        String message = HXBLEStatusCodeAdapter.bleCommomTips(HXBLEStatusCodeAdapter.convertStatusCode(statusCode), errMessage);
        JSONObject json = new JSONObject();
        json.put("statusCode", statusCode);
        json.put("reason", message);
        return json;
    }

    /**
     * Starts as true, so no callback reports anything until startScanForDevices clears it.
     */
    private boolean isFinish = true;
}
