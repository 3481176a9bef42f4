// Stand-in for the crash reporter's helpers (com.taobao.android.tcrash.utils.Utils).
package com.taobao.android.tcrash.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class Utils {
    /** Set by callers (through reflection) to treat the app as debuggable. */
    private static boolean isDebuggable = false;

    /** True when the flag is set or the app is built debuggable. */
    public static boolean isDebugPackage(Context context) {
        if (isDebuggable) {
            return true;
        }
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
