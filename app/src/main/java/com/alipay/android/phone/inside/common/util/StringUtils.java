/*
 * Offers two null-tolerant checks for strings with no visible content, which differ only in which
 * characters count as space.
 */
package com.alipay.android.phone.inside.common.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class StringUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1681206652);
    }

    /**
     * is Blank
     */
    public static boolean isEmpty(String str) {
        IpChange ipChange = $ipChange;
        boolean z = false;
        if (AndroidInstantRuntime.support(ipChange, "161264")) {
            return ((Boolean) ipChange.ipc$dispatch("161264", new Object[]{str})).booleanValue();
        } else {
            if (str == null || str.trim().length() == 0) {
                z = true;
            }
            return z;
        }
    }

    /**
     * is Whitespace
     */
    public static boolean isBlank(String cs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161275")) {
            return ((Boolean) ipChange.ipc$dispatch("161275", new Object[]{cs})).booleanValue();
        } else if (cs != null) {
            int strLen = cs.length();
            if (strLen != 0) {
                for (int i = 0; i < strLen; i++) {
                    if (!Character.isWhitespace(cs.charAt(i))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
