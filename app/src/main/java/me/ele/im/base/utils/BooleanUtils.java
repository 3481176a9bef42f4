/*
 * Converts between boolean, int and string forms, using 1 for true and 0 for false. Each method
 * defers to the $ipChange hook when it is set.
 */
package me.ele.im.base.utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BooleanUtils {
    public static transient volatile IpChange $ipChange;

    public static int intOf(boolean b) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return b ? 1 : 0;
        }
        return ((Number) ipChange.ipc$dispatch("intOf.(Z)I", new Object[]{Boolean.valueOf(b)})).intValue();
    }

    public static boolean booleanOf(int i) {
        IpChange ipChange = $ipChange;
        boolean z = false;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("booleanOf.(I)Z", new Object[]{Integer.valueOf(i)})).booleanValue();
        }
        // Only exactly 1 maps to true. Zero, 2, -1 and every other value give false, so any
        // non-zero value other than 1 does not count as true.
        if (i != 0 && i == 1) {
            z = true;
        }
        return z;
    }

    public static String stringOf(boolean b) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Produces "1" or "0" to match intOf, not "true" or "false".
            return b ? "1" : "0";
        }
        return (String) ipChange.ipc$dispatch("stringOf.(Z)Ljava/lang/String;", new Object[]{Boolean.valueOf(b)});
    }

    static {
        ReportUtil.addClassCallTime(-1168158302);
    }
}
