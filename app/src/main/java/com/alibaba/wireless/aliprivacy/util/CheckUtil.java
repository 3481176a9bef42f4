/*
 * Null check that reports whether obj is null; the String argument only matters when the $ipChange
 * hook is set, since the hook then takes over the call and supplies the result.
 */
package com.alibaba.wireless.aliprivacy.util;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CheckUtil {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1450127730);
    }

    public static boolean isNull(Object obj, String str) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? obj == null : ((Boolean) ipChange.ipc$dispatch("isNull.(Ljava/lang/Object;Ljava/lang/String;)Z", new Object[]{obj, str})).booleanValue();
    }
}
