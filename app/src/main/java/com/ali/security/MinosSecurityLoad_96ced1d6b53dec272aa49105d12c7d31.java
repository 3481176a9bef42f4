/*
 * Loads a named native library, letting only one thread at a time through the load unless a
 * runtime patch takes the call.
 */
package com.ali.security;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

public class MinosSecurityLoad_96ced1d6b53dec272aa49105d12c7d31 {
    private static transient IpChange $ipChange;
    private static AtomicBoolean isLoadLibrary;

    static {
        isLoadLibrary = new AtomicBoolean(false);
    }

    public static void SLoad(String str) {
        IpChange ipChange2 = $ipChange;
        // When a patch is present for this id, it handles the call instead and nothing is loaded
        // here.
        if (AndroidInstantRuntime.support(ipChange2, "130073")) {
            ipChange2.ipc$dispatch("130073", new Object[]{str});
            return;
        }
        // A concurrent caller finding the flag true skips loading. If loadLibrary throws, the flag
        // stays true and later calls load nothing.
        if (isLoadLibrary.compareAndSet(false, true)) {
            System.loadLibrary(str);
            isLoadLibrary.set(false);
        }
    }
}
