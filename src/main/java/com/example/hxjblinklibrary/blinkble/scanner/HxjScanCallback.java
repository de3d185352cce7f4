package com.example.hxjblinklibrary.blinkble.scanner;

import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * What HxjScanner reports: each batch of locks found, each raw result, and a failure code (7 the
 * scan timed out, 8 location services are off, or the scanner's own code). Override what you need.
 */
public abstract class HxjScanCallback {

    public void onHxjScanResults(List<HxjBluetoothDevice> results) {
    }

    /**
     * callbackType and result are passed on as the Nordic scanner compat library delivers them.
     */
    public void onScanResult(int callbackType, ScanResult result) {
    }

    public void onScanFailed(int errorCode) {
    }
}
