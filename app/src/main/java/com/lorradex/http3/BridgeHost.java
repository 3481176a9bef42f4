/*
 * Gives a fixed User-Agent string for HTTP requests, unless the hot-patch hook replaces the
 * method's result.
 */
package com.lorradex.http3;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;

@VersionInfo(value = {0, 1, 740, 72})
public final class BridgeHost {

    public static String getUserAgent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226881")) {
            return (String) change.ipc$dispatch("226881", new Object[0]);
        }
        // A constant, so every caller gets the same value.
        return "okhttp/3.14.9";
    }
    // Hot-patch hook; when set, calls are dispatched to the patch.
    private static transient IpChange $ipChange;
}
