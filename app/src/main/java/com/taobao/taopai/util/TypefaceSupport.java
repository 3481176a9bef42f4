/*
 * Returns a fixed-width typeface, first checking whether the platform's MONOSPACE constant is only
 * an alias of one of the default families.
 */
package com.taobao.taopai.util;

import android.graphics.Typeface;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TypefaceSupport {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(454199217);
    }

    public static Typeface getMonospaceTypeface() {
        if (AndroidInstantRuntime.support($ipChange, "175478")) {
            return (Typeface) $ipChange.ipc$dispatch("175478", new Object[0]);
        }
        final Typeface sysTypeface;
        // These are identity checks, true on devices where MONOSPACE is the very same object as
        // DEFAULT, SANS_SERIF or SERIF; in that case the family is requested by name, otherwise
        // MONOSPACE is returned as it is.
        if (Typeface.MONOSPACE == Typeface.DEFAULT
                || Typeface.MONOSPACE == Typeface.SANS_SERIF
                || Typeface.MONOSPACE == Typeface.SERIF
                ) {
            /* MONOSPACE maps to one of the default families, create the monospace family explicitly */
            sysTypeface = Typeface.create("serif-monospace", Typeface.NORMAL);
        } else {
            sysTypeface = Typeface.MONOSPACE;
        }
        return sysTypeface;
    }
}
