/*
 * Integer rounding helpers: division rounded to the nearest whole number, and rounding up to a
 * multiple of a power of two.
 */
package com.taobao.taopai.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MathUtil {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2051400495);
    }

    /**
     * Rounding integer divisions, negative denominators are not supported.
     */
    public static int divRound(int numerator, int denominator) {
        if (AndroidInstantRuntime.support($ipChange, "175498")) {
            return (int) $ipChange.ipc$dispatch("175498", new Object[]{numerator, denominator});
        }
        // Adding half the denominator before Java's truncating division rounds halves up for
        // non-negative numerators: 7/2 gives (7+1)/2 = 4 and 5/3 gives (5+1)/3 = 2. A zero
        // denominator throws ArithmeticException.
        return (numerator + (denominator / 2)) / denominator;
    }

    public static int align2(int value, int align) {
        if (AndroidInstantRuntime.support($ipChange, "175479")) {
            return (int) $ipChange.ipc$dispatch("175479", new Object[]{value, align});
        }
        // Rounds value up to a multiple of align, which must be a power of two for the mask to
        // work: 13 with align 8 gives (13+7) & ~7 = 16.
        return (value + (align - 1)) & ~(align - 1);
    }
}
