/*
 * Loads a native library by name, letting only one caller at a time past the AtomicBoolean guard.
 */
package com.ali.security;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

public class MinosSecurityLoad_80aabcba7465dc0bf111cf7c42b6c6c1 {
    private static transient IpChange $ipChange;

    private static AtomicBoolean isLoadLibrary = new AtomicBoolean(false);

    public static void SLoad(String libName){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132962")) {
            ipChange.ipc$dispatch("132962", new Object[]{libName});
        } else if (isLoadLibrary.compareAndSet(false, true)) {
            System.loadLibrary(libName);
            isLoadLibrary.set(false);
        }
    }

}
