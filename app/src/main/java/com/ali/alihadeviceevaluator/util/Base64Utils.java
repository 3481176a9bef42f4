/*
 * Base64-encodes the UTF bytes of the given string itself and returns "" for a null or empty
 * string.
 */
package com.ali.alihadeviceevaluator.util;

import android.text.TextUtils;
import android.util.Base64;

public class Base64Utils {

    public static String encodeBase64File(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        return Base64.encodeToString(path.getBytes(), Base64.DEFAULT);
    }
}
