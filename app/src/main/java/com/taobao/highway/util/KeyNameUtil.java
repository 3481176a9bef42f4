/*
 * Extracts the third dot-separated segment of a key name, or an empty string when the name has
 * fewer than three segments.
 */
package com.taobao.highway.util;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class KeyNameUtil {
    private static final String TAG = "KeyNameUtil";

    static {
        ReportUtil.addClassCallTime(-614593804);
    }

    public static String getSceneNameFromKeyName(String keyName) {
        if (TextUtils.isEmpty(keyName)) {
            return "";
        }

        // The dot is escaped because split takes a regex. For "a.b.c.d" this returns "c"; for
        // "a.b" it returns "".
        String[] parts = keyName.split("\\.");
        if (parts.length > 2) {
            return parts[2]; // scene name
        }

        return "";
    }
}
