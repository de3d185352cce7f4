/*
 * Runs one shared BLE scan session and reports results to a single registered callback. startScan
 * stores the callback, optionally refuses when location is required but off, starts an unfiltered
 * batched scan, and schedules a timeout task. Each batch is wrapped into HxjBluetoothDevice
 * objects, filtered by advertised name and handed on as a list. The timeout reports code 7 and
 * calls stopScan, which stops the scanner, cancels the timeout and clears the callback, so a new
 * startScan is needed afterwards.
 */
package com.example.hxjblinklibrary.blinkble.scanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

import om.example.hxjblinklibrary.parse.BleResponseParser;

@SuppressWarnings({"unused", "WeakerAccess"})
public class HxjScanner {
    /*
      特点：采用单例模式，超时后自动停止扫描。
      功能：扫描BLE设备的单例化模式
      扫描结果：通过回调把结果传出到应用层
    */
    private static final String TAG = HxjScanner.class.getSimpleName();

    // The no-argument Handler binds to the Looper of the thread that first loads this class, and
    // the timeout runs on that thread.
    private final Handler mHandler = new Handler();
    private boolean mScanning;

    // Runs scanTime ms after start; reports failure code 7 before stopScan clears the callback.
    private Runnable mStopScanTask = new Runnable() {
        @Override
        public void run() {
            if (mHxjScanCallback != null) {
                mHxjScanCallback.onScanFailed(7);
            }
            stopScan();
        }
    };

    private HxjScanCallback mHxjScanCallback;

    public static HxjScanner getInstance() {
        return ourInstance;
    }

    private static final HxjScanner ourInstance = new HxjScanner();

    /**
     * @param scanTime        扫描多长时间后自动结束
     * @param context         上下文
     * @param hxjScanCallback 回调
     */
    public void startScan(long scanTime,
                          Context context,
                          HxjScanCallback hxjScanCallback) {
        startScan(scanTime, context, hxjScanCallback, ScanSettings.SCAN_MODE_LOW_LATENCY);
    }


    public void startScan(long scanTime,
                          Context context,
                          HxjScanCallback hxjScanCallback, int scanMode) {
        // Replaces any earlier callback, even while a scan is already running.
        this.mHxjScanCallback = hxjScanCallback;
        startScan(scanTime, context, scanMode);
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    private void startScan(final long scanTime, Context context,
                           int scanMode) {
        if (context != null) {

            // Reads the boolean under "location_not_required", defaulting to true on API 23 and
            // later; when true and location is off, it reports code 8 and starts nothing. A null
            // context skips this check.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            boolean locationRequired = preferences.getBoolean("location_not_required", Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
            if (locationRequired && !(BleResponseParser.isLocationEnabled(context))) {

                mHxjScanCallback.onScanFailed(8);
                return;
            }
        }

        // The time is checked only after the location gate, so a refused scan never throws here.
        if (scanTime <= 0) throw new IllegalArgumentException("startScan:time must > 0");
        // A second start while scanning only restarts the timeout from now; the running scan and
        // its settings stay.
        if (mScanning) {
            mHandler.removeCallbacks(mStopScanTask);
            mHandler.postDelayed(mStopScanTask, scanTime);
            return;
        }

        final BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
        // Results are delivered in batches about every 800 ms, with extended advertising allowed
        // and hardware batching and filtering off, so all filtering happens in onBatchScanResults.
        final ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(scanMode)
                .setLegacy(false)//新聚合广播
                .setReportDelay(800L)
                .setUseHardwareBatchingIfSupported(false)//不使用硬件批处理
                .setUseHardwareFilteringIfSupported(false).build();//不使用硬件过滤

        // An empty filter list means every advertiser is reported.
        final List<ScanFilter> filters = new ArrayList<>();
        scanner.startScan(filters, settings, mScanCallBack);
        mHandler.postDelayed(mStopScanTask, scanTime);
        mScanning = true;
    }

    /*
    * 批量扫描结果中只保留广播名匹配的锁设备
    * */
    private ScanCallback mScanCallBack = new ScanCallback() {
        @Override
        public void onScanResult(final int callbackType, final ScanResult result) {
            // Single results are passed on raw, without the name filter, and unlike the other
            // callbacks this one does not check for a missing callback first.
            mHxjScanCallback.onScanResult(callbackType, result);
            Log.d(TAG, "onScanResult() called with: callbackType = [" + callbackType + "], result = [" + result.getDevice().getAddress() + "]");
        }

        @Override
        public void onBatchScanResults(final List<ScanResult> results) {
            // stopScan clears the callback, so any batch arriving after a stop hits this check and
            // throws.
            if (mHxjScanCallback == null)
                throw new IllegalArgumentException("Instance is null,use setScanCallback");
            final List<HxjBluetoothDevice> hxjBluetoothDevices = new ArrayList<>();
            for (ScanResult scanResult : results) {
                HxjBluetoothDevice hxjBluetoothDevice = new HxjBluetoothDevice(scanResult);
                // Devices without an advertised name are dropped. Four names match ignoring case;
                // the prefix check is case-sensitive.
                if (hxjBluetoothDevice.getName() != null) {
                    if (hxjBluetoothDevice.getName().equalsIgnoreCase("HSJ-LOCK")
                            || hxjBluetoothDevice.getName().equalsIgnoreCase("BLE100-LOCK")
                            || hxjBluetoothDevice.getName().equalsIgnoreCase("VT-A02")
                            || hxjBluetoothDevice.getName().equalsIgnoreCase("VE-A02")
                            || hxjBluetoothDevice.getName().startsWith("GW07")
                            ) {
                        hxjBluetoothDevices.add(hxjBluetoothDevice);
                    }
                }
            }
            // The list is sent even when empty, so the app sees each batch.
            mHxjScanCallback.onHxjScanResults(hxjBluetoothDevices);
        }

        @Override
        public void onScanFailed(final int errorCode) {
            if (mHxjScanCallback == null)
                throw new IllegalArgumentException("hxjScanCallback is null,use setScanCallback");
            mHxjScanCallback.onScanFailed(errorCode);
        }
    };

    public void stopScan() {
        // Stopping with the same ScanCallback instance ends the session started in startScan.
        BluetoothLeScannerCompat.getScanner().stopScan(mScanCallBack);
        mHandler.removeCallbacks(mStopScanTask);
        mScanning = false;
        // After this, results need a fresh startScan with a callback.
        mHxjScanCallback = null;
    }
}
