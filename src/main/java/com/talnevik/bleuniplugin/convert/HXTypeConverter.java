/*
 * Decodes Base64 text to bytes with Android's Base64, returning null instead of throwing for null,
 * empty or malformed input.
 */
package com.talnevik.bleuniplugin.convert;

import android.util.Base64;

public class HXTypeConverter {
    public static byte[] base64StrToByteArr(String base64) {

        if (base64 == null || base64.length() == 0) {
            return null;
        }

        try {
            return Base64.decode(base64, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            // invalid Base64 input
        }

        return null;

    }
}
