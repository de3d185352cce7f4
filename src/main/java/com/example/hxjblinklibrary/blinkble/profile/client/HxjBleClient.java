package com.example.hxjblinklibrary.blinkble.profile.client;

import android.content.Context;

import om.example.hxjblinklibrary.command.BlinkyLockController;

/**
 * The client that applications build on: every BleApi operation, run by BlinkyLockController over
 * one BLE connection.
 */
public class HxjBleClient extends BlinkyLockController {

    /**
     * Adds nothing of its own; all behaviour comes from BlinkyLockController.
     */
    public HxjBleClient(Context context) {
        super(context);
    }
}
