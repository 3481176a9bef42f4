/*
 * Float parsing that falls back to a default instead of throwing, and a test for whether a float
 * holds a whole number.
 */
package com.taobao.taopai.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NumberUtil {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1880941870);
    }

    public static float parseFloat(String value, float defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "175508")) {
            return (float) $ipChange.ipc$dispatch("175508", new Object[]{value, new Float(defaultValue)});
        }
        // Any exception yields defaultValue, including NumberFormatException for bad text and
        // NullPointerException for null. Float.parseFloat trims surrounding whitespace and accepts
        // forms such as "1e3" and "NaN".
        try {
            return Float.parseFloat(value);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    public static boolean isIntegerValue(float value) {
        if (AndroidInstantRuntime.support($ipChange, "175482")) {
            return (boolean) $ipChange.ipc$dispatch("175482", new Object[]{new Float(value)});
        }
        // The comparison is made in double precision. NaN gives false because it never equals
        // itself, while infinities and -0.0 give true.
        return Math.floor(value) == value;
    }
}
