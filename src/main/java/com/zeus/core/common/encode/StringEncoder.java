/*
 * Base64 of the string's UTF-8 bytes on one line, for example "abc" gives "YWJj". A null input
 * throws.
 */
package com.zeus.core.common.encode;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class StringEncoder {

    public static String encode(String str) {
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
