/*
 * Opens and closes named asynchronous systrace sections through android.os.Trace, and only on API
 * 29 or later. On older versions both calls do nothing. Every section uses the fixed cookie 0, so
 * endAsyncTrace closes a section only when given the same name that beginAsyncTrace used.
 */
package me.ele.component.magex;

import android.os.Build;
import android.os.Trace;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Trace 异步工具类，29 版本之后需要使用异步 api
 */
public class AsyncTraceHelper {
    private static transient /* synthetic */ IpChange $ipChange;

    public static void beginAsyncTrace(String section) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48353")) {
            ipChange.ipc$dispatch("48353", new Object[]{section});
        } else if (Build.VERSION.SDK_INT >= 29) {
            // The async Trace API only exists from API 29, so this version check keeps older
            // devices from calling it.
            Trace.beginAsyncSection(section, 0);
        }
    }

    public static void endAsyncTrace(String section) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48364")) {
            ipChange.ipc$dispatch("48364", new Object[]{section});
        } else if (Build.VERSION.SDK_INT >= 29) {
            // The name and cookie 0 must match the beginAsyncSection call for the section to
            // close.
            Trace.endAsyncSection(section, 0);
        }
    }
}
