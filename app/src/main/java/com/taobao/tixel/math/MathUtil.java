/*
 * Two numeric helpers: rounding up to a power-of-two multiple, and converting radians to degrees.
 */
package com.taobao.tixel.math;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MathUtil {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1155329177);
    }

    public static int align2(int v, int width) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179226")) {
            return ((Integer) change.ipc$dispatch("179226", new Object[]{v, width}));
        }
        // Rounds v up to a multiple of width, which must be a power of two: align2(13, 8) = (13 +
        // 7) & ~7 = 16.
        return (v + (width - 1)) & ~(width - 1);
    }

    public static float radiansToDegrees(float radians) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179232")) {
            return ((Float) change.ipc$dispatch("179232", new Object[]{radians}));
        }
        // Computed in double and then narrowed: Math.PI gives 180.
        return (float)(radians / Math.PI * 180.);
    }
}
