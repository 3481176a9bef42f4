/*
 * Wraps two LogUtil2 calls behind a begin/end pair: beginSection sets the tag to the section name
 * and endSection calls init, each only on API level 18 or higher.
 */
package com.lorradex.trace;

import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;

import me.ele.base.log.LogUtil2;

@VersionInfo(value = {0, 1, 2296, 39})
public final class TraceCompat {
    private static transient IpChange $ipChange;

    public static void beginSection(String sectionName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191877")) {
            ipChange.ipc$dispatch("191877", new Object[]{sectionName});
            return;
        }
        // Below API 18 both methods do nothing, so a begin and its end stay matched.
        if (Build.VERSION.SDK_INT >= 18) {
            LogUtil2.setTag(sectionName);
        }
    }

    public static void endSection() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191885")) {
            ipChange.ipc$dispatch("191885", new Object[0]);
            return;
        }
        if (Build.VERSION.SDK_INT >= 18) {
            LogUtil2.init();
        }
    }
}
