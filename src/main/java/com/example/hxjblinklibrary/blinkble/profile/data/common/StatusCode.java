/*
 * Turns a status code into text: four codes use localized strings from the given Context, three
 * get fixed English text, and anything else yields "error".
 */
package com.example.hxjblinklibrary.blinkble.profile.data.common;

import android.content.Context;

import com.example.hxjblinklibrary.R;

/**
 * Describes a status code of a Response or HxbleError in words.
 */
public class StatusCode {

    public static String parse(int code, Context context) {
        switch (code) {
            // The Context is read only in these four resource cases; the fixed-text cases and the
            // default never touch it.
            case -100:
                return context.getString(R.string.ble_disable);
            case 4:
                return context.getString(R.string.lock_param_error);
            case 0xFF04:
                return context.getString(R.string.ble_scan_timeout);
            case 0xFF05:
                return context.getString(R.string.phone_ble_disconnect);
            case 35:
                return "the wireless module is busy";
            case 0xE0:
                return "the lock's DNA key does not match";
            case 225:
                return "authentication failed";
            default:
                return "error";
        }
    }
}
