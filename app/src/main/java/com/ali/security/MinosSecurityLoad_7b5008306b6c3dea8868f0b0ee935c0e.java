/*
 * Loads a native library by name, handing the call to a patch dispatcher when one supports it.
 */
package com.ali.security;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

public class MinosSecurityLoad_7b5008306b6c3dea8868f0b0ee935c0e {
    private static transient IpChange $ipChange;
    private static AtomicBoolean isLoadLibrary = new AtomicBoolean(false);

    public static void SLoad(String fileName) {
        IpChange change = $ipChange;
        // A supporting dispatcher replaces the body entirely, so no loading happens here.
        if (AndroidInstantRuntime.support(change, "127278")) {
            change.ipc$dispatch("127278", new Object[]{fileName});
            return;
        }
        // The flag is cleared after loading, so it only blocks overlapping calls; a call arriving
        // mid-load returns without loading.
        if (isLoadLibrary.compareAndSet(false, true)) {
            System.loadLibrary(fileName);
            isLoadLibrary.set(false);
        }
    }
}
