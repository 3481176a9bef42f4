/*
 * Loads a native library by name, or hands the call to a registered runtime patch that supports
 * it, and otherwise lets only one thread at a time run the load.
 */
package com.ali.security;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

public class MinosSecurityLoad_e5508be5d44b28c009f9d3a73d8a2242 {
    private static AtomicBoolean isLoadLibrary;
    private static transient IpChange $ipChange;

    static {
        isLoadLibrary = new AtomicBoolean(false);
    }

    public static void SLoad(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132644")) {
            ipChange.ipc$dispatch("132644", new Object[]{str});
        } else if (isLoadLibrary.compareAndSet(false, true)) {
            System.loadLibrary(str);
            isLoadLibrary.set(false);
        }
    }
}
