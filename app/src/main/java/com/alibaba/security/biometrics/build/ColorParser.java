/*
 * Parses a color string, falling back to a caller-supplied default when the string is empty or
 * cannot be parsed.
 */
package com.alibaba.security.biometrics.build;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ColorParser {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-974092433);
    }

    /**
     * Null and empty strings return i without any parsing. Color.parseColor throws on formats it
     * does not know, and that also yields i. For example, "#FF0000" gives 0xFFFF0000, while "oops"
     * gives the fallback.
     */
    public static int parseColorOr(String str, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185665")) {
            return ((Integer) ipChange.ipc$dispatch("185665", new Object[]{str, Integer.valueOf(i)})).intValue();
        } else if (TextUtils.isEmpty(str)) {
            return i;
        } else {
            try {
                return Color.parseColor(str);
            } catch (Exception unused) {
                return i;
            }
        }
    }
}
