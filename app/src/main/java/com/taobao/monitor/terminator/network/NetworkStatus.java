/*
 * Holds one process-wide weak-network flag. instance() returns the singleton created by the nested
 * Holder class, and setWeakNet and isWeakNet write and read its field, which starts as false.
 */
package com.taobao.monitor.terminator.network;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class NetworkStatus {
    private static transient IpChange $ipChange;

    private boolean isWeakNet = false;

    public static NetworkStatus instance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (NetworkStatus) change.ipc$dispatch("", new Object[0]);
        }
        return NetworkStatus.Holder.INSTANCE;
    }

    public boolean isWeakNet() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Boolean) change.ipc$dispatch("", new Object[]{this});
        }
        return isWeakNet;
    }

    public void setWeakNet(boolean weakNet) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this, weakNet});
        } else {
            isWeakNet = weakNet;
        }
    }

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE once, on first access to Holder,
     * without explicit locking.
     */
    private static final class Holder {
        private static final NetworkStatus INSTANCE = new NetworkStatus();
    }


}
