/*
 * Looks up a LogEntry by key: the key is resolved through the SdkConfig singleton, and the result
 * is read from ConfigHub under "ad_log" and cast to LogEntry.
 */
package com.lorradex.ads;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.remote.LogEntry;
import com.lorradex.uri.SdkConfig;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 201, 39})
public class AdLogger {
    private static transient IpChange $ipChange;

    public static LogEntry getLogger(String key) {
        IpChange change=$ipChange;
        // If the runtime supports the IpChange hook for this id, the hook's dispatch result is
        // returned instead of the ConfigHub lookup.
        return AndroidInstantRuntime.support(change,"225582")?(LogEntry)change.ipc$dispatch("225582", new Object[]{key}):(LogEntry) ConfigHub.get("ad_log", SdkConfig.getInstance().resolve(key));
    }
}
