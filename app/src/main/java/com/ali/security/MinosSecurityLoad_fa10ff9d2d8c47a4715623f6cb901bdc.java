/*
 * Loads a native library by name, using an AtomicBoolean as a busy flag so that two threads cannot
 * load at once.
 */
package com.ali.security;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

public class MinosSecurityLoad_fa10ff9d2d8c47a4715623f6cb901bdc {
    private static transient IpChange $ipChange;

    private static AtomicBoolean isLoadLibrary = new AtomicBoolean(false);

    public static void SLoad(String soName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110312")) {
            ipChange.ipc$dispatch("110312", new Object[]{soName});
            return;
        }
        // A caller that arrives while another load is under way returns without loading; the flag
        // is then reset so that later calls load again.
        if (isLoadLibrary.compareAndSet(false, true)) {
            System.loadLibrary(soName);
            isLoadLibrary.set(false);
        }
    }
}
