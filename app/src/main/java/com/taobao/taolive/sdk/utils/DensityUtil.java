/*
 * Converts a dip value to whole pixels using the display density of the given Context.
 */
package com.taobao.taolive.sdk.utils;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DensityUtil {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1223249693);
    }

    public static int dip2px(Context context, float f) {
        IpChange ipChange = $ipChange;
        // The product is truncated toward zero, not rounded: 3dp at density 2.75 gives 8.25, which
        // becomes 8, and 0.3dp at density 1.5 gives 0. A null context throws a
        // NullPointerException.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? (int) (context.getResources().getDisplayMetrics().density * f) : ((Number) ipChange.ipc$dispatch("dip2px.(Landroid/content/Context;F)I", new Object[]{context, new Float(f)})).intValue();
    }
}
