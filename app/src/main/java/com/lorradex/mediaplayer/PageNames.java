/*
 * Resolves a page name from an AdInfo, returning null when no AdInfo is given.
 */
package com.lorradex.mediaplayer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;

@VersionInfo(version = {0, 1, 788, 218})
public class PageNames {
    // Hot-patch hook used by the instant-run runtime.
    private static transient IpChange $ipChange;

    // Defers to ipc$dispatch when its id is supported; otherwise it returns adInfo.getPageName().
    public static String getPageName(AdInfo adInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189990")) {
            return (String) ipChange.ipc$dispatch("189990", new Object[]{adInfo});
        } else if (adInfo != null) {
            return adInfo.getPageName();
        } else {
            return null;
        }
    }
}
