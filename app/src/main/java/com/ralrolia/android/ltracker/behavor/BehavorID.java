/*
 * Holds string constants naming behaviour kinds: page monitor, generic event, click, exposure,
 * semclk and semexpo.
 */
package com.ralrolia.android.ltracker.behavor;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BehavorID {
    public static final String PAGEMONITOR = "pageMonitor";
    public static final String EVENT = "event";
    public static final String CLICK = "clicked";
    public static final String EXPOSURE = "exposure";
    public static final String SEMCLK = "semclk";
    public static final String SEMEXPO = "semexpo";
    public static transient volatile IpChange $ipChange;

    static {
        // Runs once when the class loads and registers it with ReportUtil.
        ReportUtil.addClassCallTime(1343695305);
    }
}
