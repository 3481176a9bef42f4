/*
 * Loads a native library through System.loadLibrary, one caller at a time, unless the installed
 * IpChange handler takes the call.
 */
package com.ali.security;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

public class MinosSecurityLoad {
    private static transient /* synthetic */ IpChange $ipChange = null;
    private static AtomicBoolean isLoadLibrary = new AtomicBoolean(false);

    public static void SLoad(String lib) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "116052")) {
            ipChange.ipc$dispatch("116052", new Object[]{lib});
        } else if (isLoadLibrary.compareAndSet(false, true)) {
            System.loadLibrary(lib);
            // The reset lets later calls load again. A call made while another is loading returns
            // at once, without loading and without waiting.
            isLoadLibrary.set(false);
        }
    }
}
