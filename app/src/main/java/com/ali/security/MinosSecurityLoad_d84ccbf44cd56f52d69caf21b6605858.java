/*
 * Loads a native library with System.loadLibrary, using isLoadLibrary as a flag so that only one
 * thread loads at a time. A caller that finds the flag already set returns without loading. The
 * flag is reset after each load, so later calls load again.
 */
package com.ali.security;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

public class MinosSecurityLoad_d84ccbf44cd56f52d69caf21b6605858 {
    private static transient IpChange $ipChange;
    private static AtomicBoolean isLoadLibrary = new AtomicBoolean(false);

    public static void SLoad(String libName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113842")) {
            ipChange.ipc$dispatch("113842", new Object[]{libName});
        } else if (isLoadLibrary.compareAndSet(false, true)) {
            System.loadLibrary(libName);
            isLoadLibrary.set(false);
        }
    }
}
