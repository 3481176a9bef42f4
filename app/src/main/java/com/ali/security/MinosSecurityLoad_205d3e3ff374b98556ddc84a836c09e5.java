/*
 * Loads a named native library, forwarding the request to an installed patch when one exists.
 */
package com.ali.security;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

public class MinosSecurityLoad_205d3e3ff374b98556ddc84a836c09e5 {
    private static transient IpChange $ipChange;
    private static AtomicBoolean isLoadLibrary = new AtomicBoolean(false);

    public static void SLoad(String str) {
        IpChange ipChange = $ipChange;
        // Hands the call to a runtime patch when one is installed
        if (AndroidInstantRuntime.support(ipChange, "126777")) {
            ipChange.ipc$dispatch("126777", new Object[]{str});
        } else if (isLoadLibrary.compareAndSet(false, true)) {
            System.loadLibrary(str);
            isLoadLibrary.set(false);
        }
    }
}
