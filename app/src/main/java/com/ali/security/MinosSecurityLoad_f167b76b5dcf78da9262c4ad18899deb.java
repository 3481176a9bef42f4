package com.ali.security;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

public class MinosSecurityLoad_f167b76b5dcf78da9262c4ad18899deb {
    private static transient IpChange $ipChange = null;
    
    /**
     * One flag covers every library name, so a concurrent call for a different library also
     * returns without loading it.
     */
    private static AtomicBoolean isLoadLibrary = new AtomicBoolean(false);
    
    
    public static void SLoad(String library){
        IpChange change = $ipChange;
        // Hand the call to a hot patch when one is installed
        if (AndroidInstantRuntime.support(change,"133352")) {
            change.ipc$dispatch("133352",new Object[]{library});
            return;
        }
        // Skip the load while another thread is already loading
        if (isLoadLibrary.compareAndSet(false, true)) {
            System.loadLibrary(library);
            // Clearing the flag lets later calls load again.
            isLoadLibrary.set(false);
        }
    }
}
