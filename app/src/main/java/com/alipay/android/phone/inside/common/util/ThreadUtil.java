/*
 * Reports whether the calling thread is running the Android main looper.
 */
package com.alipay.android.phone.inside.common.util;

import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ThreadUtil {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1635870896);
    }

    /**
     * UI
     */
    public static boolean isMainThread() {
        IpChange ipChange = $ipChange;
        boolean z = false;
        if (AndroidInstantRuntime.support(ipChange, "161282")) {
            return ((Boolean) ipChange.ipc$dispatch("161282", new Object[0])).booleanValue();
        }
        // A thread that never prepared a Looper gets null and returns false; otherwise its Looper
        // must be the same object as the main one.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            z = true;
        }
        return z;
    }
}
