/*
 * Loads a native library only when no other SLoad call is mid-load, tracked by a shared atomic
 * flag. Overlapping calls return without loading.
 */
package com.ali.security;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SLoad(libName) 调用 System.loadLibrary(libName)，
 * 但只在没有其他线程正在加载时才执行；否则直接返回，不加载。
 */
public class MinosSecurityLoad_d97b74d85e851c6c6e6ff72fd67ddf1e {

    private static AtomicBoolean isLoadLibrary = new AtomicBoolean(false);

    private static transient IpChange $ipChange;

    public static void SLoad ( String libName ){
        IpChange ipChange = $ipChange;
        // When a patch is registered for this method, the call goes to it and the normal load is
        // skipped.
        if (AndroidInstantRuntime.support(ipChange,"143427")) {
            ipChange.ipc$dispatch("143427", new Object[]{libName});
            return;
        }
        if(isLoadLibrary.compareAndSet(false,true)) {
            System.loadLibrary(libName);
            // Clearing the flag lets later calls load again. This runs only if loadLibrary returns
            // normally.
            isLoadLibrary.set(false);
        }
    }
}
