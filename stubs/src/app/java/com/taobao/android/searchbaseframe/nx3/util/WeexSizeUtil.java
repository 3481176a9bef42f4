// Stand-in for the search frame's template size helpers (com.taobao.android.searchbaseframe.nx3.util.WeexSizeUtil), written from its callers.
package com.taobao.android.searchbaseframe.nx3.util;

import android.text.TextUtils;

import com.taobao.android.searchbaseframe.Constant;

/**
 * Turns template sizes into pixels: "20wx" is 20 device-independent units, a plain number or
 * "20px" is on the templates' 750-wide design scale.
 */
public final class WeexSizeUtil {
    private static final float DESIGN_WIDTH = 750f;

    private WeexSizeUtil() {
    }

    public static int parseSize(String value) {
        return Math.round(parseSizeF(value));
    }

    /** 0 for a missing or malformed size. */
    public static float parseSizeF(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        String size = value.trim().toLowerCase();
        try {
            if (size.endsWith("wx")) {
                return Float.parseFloat(size.substring(0, size.length() - 2)) * Constant.screen_density;
            }
            if (size.endsWith("px")) {
                size = size.substring(0, size.length() - 2);
            }
            return Float.parseFloat(size) * Constant.screen_width / DESIGN_WIDTH;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
