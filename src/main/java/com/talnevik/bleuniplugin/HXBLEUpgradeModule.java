/*
 * Runs a firmware update for a BLE lock requested from uni-app JavaScript. It checks that auth
 * data and a DFU file exist, scans for the lock, connects through HXBLESDK, and then hands the
 * transfer to the Nordic DFU service. The steps run in the order startUpgrade, scanDevice,
 * connectDevice, startDFUUpgrade, and each one starts from the previous step's success callback.
 * Fields that the asynchronous callbacks share hold the target MAC, chip type, file path, last
 * progress, Android device address and the JS callback. Each report goes out as JSON built by
 * getUpgradeCallbackJSONObject, and cancelUpgrade can stop the scan, the connection or the
 * transfer.
 */
package com.talnevik.bleuniplugin;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.example.hxjblinklibrary.blinkble.entity.Response;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BlinkyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BlinkyAuthAction;
import com.example.hxjblinklibrary.blinkble.profile.client.FunCallback;
import com.example.hxjblinklibrary.blinkble.scanner.HxjBluetoothDevice;
import com.example.hxjblinklibrary.blinkble.scanner.HxjScanCallback;
import com.example.hxjblinklibrary.blinkble.scanner.HxjScanner;
import com.talnevik.bleuniplugin.convert.HXBLEStatusCodeAdapter;
import com.talnevik.bleuniplugin.convert.HXBLEUpgradePhase;
import com.talnevik.bleuniplugin.upgrade.DfuService;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceController;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class HXBLEUpgradeModule extends UniModule {

    public static final String TAG = "HXBLEUpgradeModule";
    /**
     * 当前正在升级的锁mac
     */
    private String curLockMac;
    /**
     * 锁芯片类型
     */
    private int chipType = -1;
    /**
     * 文件路径
     */
    private String localFilePath;
    /**
     * 当前进度
     */
    private int curPercent = 0;
    /**
     * 扫描连接的mac
     */
    private String tempMacAddress;
    /**
     * 回调
     */
    private UniJSCallback resultCallback;

    /**
     * 开始升级
     */
    @UniJSMethod(uiThread = true)
    public void startUpgrade(JSONObject options, UniJSCallback mCallback) {
        // Reset per run so values from an earlier update never leak into reports; chipType stays
        // -1 until the scan finds the lock, so errors before or during the scan report -1.
        curPercent = 0;
        chipType = -1;
        final String lockMac = options.getString("lockMac");
        localFilePath = options.getString("localFilePath");
        curLockMac = lockMac;

        // A null callback is passed so getBaseAuth reports nothing itself; this method sends its
        // own Prepare-phase error instead. The lookup key is the lockMac string exactly as given.
        BlinkyAuthAction baseAuth = getBaseAuth(lockMac, null);
        if (baseAuth == null) {
            JSONObject result = getUpgradeCallbackJSONObject(HXBLEUpgradePhase.Prepare, 0, HXBLEStatusCodeAdapter.KSHStatusCode_invalidParam, "Error, device auth info is empty");
            if (mCallback != null) {
                mCallback.invoke(result);
            }
            return;
        }

        if (localFilePath == null || localFilePath.length() == 0) {
            JSONObject result = getUpgradeCallbackJSONObject(HXBLEUpgradePhase.Prepare, 0, HXBLEStatusCodeAdapter.KSHStatusCode_invalidParam, "Error, DUF file not found");
            if (mCallback != null) {
                mCallback.invoke(result);
            }
            return;
        }

        // The callback is stored only after both checks pass; early failures answer through
        // mCallback directly and leave any earlier stored callback in place.
        resultCallback = mCallback;
        // Any existing SDK connection is dropped before scanning begins.
        getBLESDK().disConnectBle(null);
        // 扫描连接
        scanDevice();
    }

    /**
     * 取消升级
     */
    @UniJSMethod(uiThread = true)
    public void cancelUpgrade(String lockMac) {
        // The lockMac argument is not used; whatever scan, connection or transfer is current gets
        // stopped.
        HxjScanner.getInstance().stopScan();
        getBLESDK().disConnectBle(null);
        // A transfer already handed to the DFU service is aborted there.
        if (dfuController != null) {
            dfuController.abort();
        }
    }

    /**
     * 扫描锁
     */
    private void scanDevice() {
        Context context = mUniSDKInstance.getContext().getApplicationContext();
        // The scan runs for at most 15000 ms. If it ends without a match, the scanner reports
        // code 7 through onScanFailed.
        HxjScanner.getInstance().startScan(15000L, context, new HxjScanCallback() {
            @Override
            public void onHxjScanResults(List<HxjBluetoothDevice> devices) {
                super.onHxjScanResults(devices);
                // Results arriving when no JS callback is stored are ignored, for example after a
                // completed update has cleared it.
                if (resultCallback == null) {
                    return;
                }
                if (devices.size() <= 0) {
                    return;
                }
                for (HxjBluetoothDevice device : devices) {
                    String mac = device.getMac();
                    // The lock is matched case-insensitively on the MAC the scanner reports. The
                    // address saved on the next line is the Android BluetoothDevice address, which
                    // is the one DFU later targets.
                    if (mac != null && mac.equalsIgnoreCase(curLockMac)) {
                        tempMacAddress = device.getDevice().getAddress();
                        chipType = device.getChipType();
                        // Scanning stops at the first match, and break keeps a second match in the
                        // same batch from connecting again.
                        HxjScanner.getInstance().stopScan();
                        connectDevice();
                        break;
                    }
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
                Log.d(TAG, "扫描失败：" + errorCode);

                String desc = "扫描失败";
                if (errorCode == 7) {
                    errorCode = HXBLEStatusCodeAdapter.KSHStatusCode_BluetoothNotFound;
                    desc = HXBLEStatusCodeAdapter.bleCommomTips(HXBLEStatusCodeAdapter.KSHStatusCode_BluetoothNotFound, "");
                } else if (errorCode == 8) {
                    errorCode = HXBLEStatusCodeAdapter.KSHStatusCode_GPSNotEnable;
                    desc = HXBLEStatusCodeAdapter.bleCommomTips(HXBLEStatusCodeAdapter.KSHStatusCode_GPSNotEnable, "");
                }

                JSONObject result = getUpgradeCallbackJSONObject(HXBLEUpgradePhase.Prepare, 0, errorCode, desc);
                if (resultCallback != null) {
                    resultCallback.invoke(result);
                }
            }
        });
    }

    /**
     * 连接锁
     */
    private void connectDevice() {
        final BlinkyAction action = new BlinkyAction();
        // The auth action is looked up again here by curLockMac; startUpgrade already confirmed
        // that it exists.
        BlinkyAuthAction blinkyBaseAuthAction = getBaseAuth(curLockMac, null);
        action.setBaseAuthAction(blinkyBaseAuthAction);
        getBLESDK().connectBle(action, new FunCallback() {
            @Override
            public void onResponse(Response response) {
                if (response.isSuccessful()) {
                    // Only after a successful connection is the SDK callback removed and the DFU
                    // step started; failures stay in the Prepare phase.
                    getBLESDK().removeFunCallback();
                    startDFUUpgrade();
                } else {
                    // The SDK response code is translated into the plugin's status code, and that
                    // code chooses the message text, with the SDK message passed in as well.
                    int statusCode = HXBLEStatusCodeAdapter.convertStatusCode(response.code());
                    String desc = HXBLEStatusCodeAdapter.bleCommomTips(statusCode, response.message());
                    JSONObject result = getUpgradeCallbackJSONObject(HXBLEUpgradePhase.Prepare, 0, statusCode, desc);
                    if (resultCallback != null) {
                        resultCallback.invoke(result);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Exceptions report status -1, with the throwable's message as the reason, which
                // may be null.
                JSONObject result = getUpgradeCallbackJSONObject(HXBLEUpgradePhase.Prepare, 0, -1, t.getMessage());
                if (resultCallback != null) {
                    resultCallback.invoke(result);
                }
            }
        });
    }

    /**
     * dfu升级控制器
     */
    private DfuServiceController dfuController;

    /**
     * DFU升级
     */
    private void startDFUUpgrade() {
        Log.d(TAG, "startDFUUpgrade: 准备DFU升级");
        // Notification channels exist only from API 26 (Android O), so on older versions the DFU
        // service's notification needs no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DfuServiceInitiator.createDfuNotificationChannel(mUniSDKInstance.getContext());
        }

        // The progress listener is registered on every start and unregistered when the update
        // completes, is aborted or fails.
        DfuServiceListenerHelper.registerProgressListener(mUniSDKInstance.getContext(), dfuProgressListener);

        // The Android device address from the scan is both the target and the device name. MTU is
        // 247 and packet receipt notifications are off, so the value 12 goes with a disabled
        // setting. Each data object waits 300 ms before it is prepared, and the experimental
        // buttonless secure-DFU path is allowed.
        final DfuServiceInitiator dfuInitiator = new DfuServiceInitiator(tempMacAddress)
                .setDeviceName(tempMacAddress)
                .setKeepBond(false)
                .setForceDfu(false)
                .setMtu(247)
                .setPacketsReceiptNotificationsEnabled(false)
                .setPacketsReceiptNotificationsValue(12)
                .setPrepareDataObjectDelay(300L)
                .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
        // The file at localFilePath is treated as a DFU zip package.
        dfuInitiator.setZip(localFilePath);

        Log.d(TAG, "开始DFU升级: localFilePath = [" + localFilePath + "], deviceAddress = [" + tempMacAddress + "]");
        // The returned controller is kept so that cancelUpgrade can abort this transfer.
        dfuController = dfuInitiator.start(mUniSDKInstance.getContext(), DfuService.class);
    }

    private HXBLESDK getBLESDK() {
        // Each call fetches the SDK singleton using the application context.
        return HXBLESDK.getInstance(mUniSDKInstance.getContext().getApplicationContext());
    }

    private BlinkyAuthAction getBaseAuth(String mac, UniJSCallback mCallback) {
        // Auth actions come from the process-wide HXLockBaseAuthManager; when none is stored, the
        // result is null.
        BlinkyAuthAction bleBaseAuth = HXLockBaseAuthManager.getInstance().getBLEBaseAuth(mac);
        if (bleBaseAuth == null) {
            if (mCallback != null) {
                mCallback.invoke(HXBLEStatusCodeAdapter.jsonResult(HXBLEStatusCodeAdapter.KSHStatusCode_invalidParam, ""));
            }
        }
        return bleBaseAuth;
    }

    /**
     * DFU升级监听
     */
    private DfuProgressListener dfuProgressListener = new DfuProgressListener() {
        /**
         * 设备连接中
         */
        @Override
        public void onDeviceConnecting(String deviceAddress) {
            Log.d(TAG, "onDeviceConnecting() called with: deviceAddress = [" + deviceAddress + "]");
        }

        /**
         * 设备已连接
         */
        @Override
        public void onDeviceConnected(String deviceAddress) {
            Log.d(TAG, "onDeviceConnected() called with: deviceAddress = [" + deviceAddress + "]");
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            Log.d(TAG, "onDfuProcessStarting() called with: deviceAddress = [" + deviceAddress + "]");
        }

        @Override
        public void onDfuProcessStarted(String deviceAddress) {
            Log.d(TAG, "onDfuProcessStarted() called with: deviceAddress = [" + deviceAddress + "]");
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {
            Log.d(TAG, "onEnablingDfuMode() called with: deviceAddress = [" + deviceAddress + "]");
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            if (resultCallback == null) {
                return;
            }
            // The percent is kept so onError can report how far the transfer got.
            curPercent = percent;
            JSONObject result = getUpgradeCallbackJSONObject(HXBLEUpgradePhase.Updating, curPercent, 0, "");
            // invokeAndKeepAlive keeps the JS callback usable for the reports that follow, whereas
            // the single invoke used elsewhere ends it.
            resultCallback.invokeAndKeepAlive(result);
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {
            Log.d(TAG, "onFirmwareValidating() called with: deviceAddress = [" + deviceAddress + "]");
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
            Log.d(TAG, "onDeviceDisconnecting() called with: deviceAddress = [" + deviceAddress + "]");
        }

        @Override
        public void onDeviceDisconnected(String deviceAddress) {
            Log.d(TAG, "onDeviceDisconnected() called with: deviceAddress = [" + deviceAddress + "]");
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            Log.d(TAG, "onDfuCompleted() called with: deviceAddress = [" + deviceAddress + "]");
            Log.d(TAG, "onDfuCompleted: 等待设备重启");
            // Unregistering happens before the callback check, so the listener is removed even
            // when no JS callback is waiting.
            DfuServiceListenerHelper.unregisterProgressListener(mUniSDKInstance.getContext(), this);
            if (resultCallback == null) {
                return;
            }
            JSONObject result = getUpgradeCallbackJSONObject(HXBLEUpgradePhase.End, 100, 0, "");
            resultCallback.invoke(result);
            // Clearing the callback means later listener events and scan results send nothing more
            // for this run.
            resultCallback = null;
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            Log.d(TAG, "onDfuAborted() called with: deviceAddress = [" + deviceAddress + "]");
            // An abort only unregisters the listener and sends no report to JS.
            DfuServiceListenerHelper.unregisterProgressListener(mUniSDKInstance.getContext(), this);
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            Log.d(TAG, "onError() called with: deviceAddress = [" + deviceAddress + "], error = [" + error + "], errorType = [" + errorType + "], message = [" + message + "]");
            DfuServiceListenerHelper.unregisterProgressListener(mUniSDKInstance.getContext(), this);

            String desc;
            // Two DFU errors get plugin status codes and fixed messages. Any other error keeps its
            // DFU code in a formatted reason; for example, message "GATT ERROR" with error 133
            // becomes "error, GATT ERROR 133".
            if (error == DfuBaseService.ERROR_BLUETOOTH_DISABLED) {
                error = HXBLEStatusCodeAdapter.KSHStatusCode_BluetoothStateUnavailable;
                desc = "蓝牙不可用，请先打开手机蓝牙";
            } else if (error == DfuBaseService.ERROR_DEVICE_DISCONNECTED) {
                error = HXBLEStatusCodeAdapter.KSHStatusCode_DidDisconnectPeripheral;
                desc = "蓝牙锁与手机连接已断开";
            } else {
                desc = String.format("error, %s %d", message, error);
            }

            if (resultCallback != null) {
                // Errors are reported in the Updating phase with the last known percent, so a
                // failure at 42% carries upgradeProgress 42.
                JSONObject result = getUpgradeCallbackJSONObject(HXBLEUpgradePhase.Updating, curPercent, error, desc);
                resultCallback.invoke(result);
            }
        }
    };

    /**
     * Builds the common report shape on top of jsonResult(1, ""). For example, progress 42 gives
     * phase Updating, upgradeProgress 42, lockMac, chipType and error {statusCode: 0, reason: ""}.
     */
    private JSONObject getUpgradeCallbackJSONObject(int phase, int upgradeProgress, int errorCode, String reason) {
        JSONObject result = HXBLEStatusCodeAdapter.jsonResult(1, "");
        result.put("phase", phase);
        result.put("upgradeProgress", upgradeProgress);
        result.put("lockMac", curLockMac);
        result.put("chipType", chipType);

        // Successful reports carry statusCode 0 with an empty reason; failures carry the mapped
        // code and a description.
        Map<String, Object> map = new HashMap<>(2);
        map.put("statusCode", errorCode);
        map.put("reason", reason);
        result.put("error", map);

        return result;
    }
}
