/*
 * Loads a native library by name while keeping two callers from loading through this class at the
 * same moment.
 */
package com.ali.security;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class MinosSecurityLoad_48a96aefc7ac8cacef6772b14eae3e64 {
    private static transient /* synthetic */ IpChange $ipChange;
    private static AtomicBoolean isLoadLibrary;

    static {
        ReportUtil.addClassCallTime(-1461149457);
        isLoadLibrary = new AtomicBoolean(false);
    }

    public static void SLoad(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "109881")) {
            ipChange.ipc$dispatch("109881", new Object[]{str});
        } else if (isLoadLibrary.compareAndSet(false, true)) {
            System.loadLibrary(str);
            isLoadLibrary.set(false);
        }
    }
}
