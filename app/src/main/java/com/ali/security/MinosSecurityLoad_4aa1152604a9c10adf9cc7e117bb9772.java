/*
 * Loads a native library via System.loadLibrary unless an installed hot patch takes the call.
 */
package com.ali.security;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

public class MinosSecurityLoad_4aa1152604a9c10adf9cc7e117bb9772 {

    static private transient IpChange $ipChange;
    static private AtomicBoolean isLoadLibrary = new AtomicBoolean(false);

    static public void SLoad(String libraryName){
        IpChange change = $ipChange;
        // Hot-patch hook: hand the call to the installed patch when one is present
        if (AndroidInstantRuntime.support(change, "127220")) {
            change.ipc$dispatch("127220", new Object[]{libraryName});
            return;
        }
        // Calls arriving while another load runs return without loading; the reset lets later
        // calls load again, though a throwing loadLibrary leaves the flag set.
        if (isLoadLibrary.compareAndSet(false, true)) {
            System.loadLibrary(libraryName);
            isLoadLibrary.set(false);
        }
    }

}
