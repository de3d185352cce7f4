/*
 * Checks that base64StrToByteArr decodes valid standard Base64 and returns null, not an exception,
 * for null, empty or invalid text.
 */
package com.talnevik.bleuniplugin.convert;

import static com.talnevik.bleuniplugin.convert.HXTypeConverter.base64StrToByteArr;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Base64 decoding the key data jobs rest on (android.util.Base64, hence Robolectric).
 */
@RunWith(RobolectricTestRunner.class)
public class HXTypeConverterTest {

    @Test
    public void base64StrToByteArrDecodesValidTextAndGivesNullForAnythingElse() {
        assertNull(base64StrToByteArr(null));
        assertNull(base64StrToByteArr(""));
        assertNull(base64StrToByteArr("AQ@ID="));
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, base64StrToByteArr("AQIDBAU="));
        // The + and / characters decode as in the standard alphabet, giving 0xFB 0xFF.
        assertArrayEquals(new byte[]{(byte) 0xFB, (byte) 0xFF}, base64StrToByteArr("+/8="));
    }
}
