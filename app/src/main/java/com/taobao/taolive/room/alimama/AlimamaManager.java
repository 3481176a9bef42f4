/*
 * Forwards ad-related calls to the Alimama implementation registered in GardeLixAdapters and does
 * nothing when none is registered. $ipChange may still take the call first.
 */
package com.taobao.taolive.room.alimama;

import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AlimamaManager {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2135051728);
    }

    public void handleAdUrlForClickid(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "87510")) {
            ipChange.ipc$dispatch("87510", new Object[]{this, url});
            return;
        }
        if (GardeLixAdapters.getAlimama() != null) {
            GardeLixAdapters.getAlimama().handleAdUrlForClickid(url);
        }
    }

    /**
     * Static, so the dispatched argument array holds only the three strings and no receiver.
     */
    public static void buildIfsExposure(String first, String second, String third) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "87478")) {
            ipChange.ipc$dispatch("87478", new Object[]{first, second, third});
            return;
        }
        if (GardeLixAdapters.getAlimama() != null) {
            GardeLixAdapters.getAlimama().buildIfsExposure(first, second, third);
        }
    }
}
