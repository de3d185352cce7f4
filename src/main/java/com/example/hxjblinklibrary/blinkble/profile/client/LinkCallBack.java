package com.example.hxjblinklibrary.blinkble.profile.client;

import android.bluetooth.BluetoothDevice;

/**
 * Link state of the lock connection and the event reports the lock pushes unasked.
 */
public interface LinkCallBack {

    void onDeviceConnected(BluetoothDevice device);

    void onDeviceDisconnected(BluetoothDevice device);

    /**
     * Unlike onDeviceDisconnected, this reports a disconnect the phone did not ask for.
     */
    void onLinkLossOccurred(BluetoothDevice device);

    void onDeviceReady(BluetoothDevice device);

    void onDeviceNotSupported(BluetoothDevice device);

    void onError(BluetoothDevice device, String message, int errorCode);

    /**
     * eventContent is the report in hex, cmdVersion the version of the frame that carried it and
     * lockMac the reporting lock in lower case without colons.
     */
    void onEventReport(String eventContent, int cmdVersion, String lockMac);

    /**
     * These defaults do nothing, so an implementer need only override the transitions it uses.
     */
    default void onDeviceConnecting(BluetoothDevice device) {
    }

    default void onDeviceDisconnecting(BluetoothDevice device) {
    }

    default void onDeviceFailedToConnect(BluetoothDevice device) {
    }
}
