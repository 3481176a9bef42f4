/*
 * Holds three tab key strings, "follow", "nearBy" and "recommend", as shared constants. The class
 * has no behaviour beyond registering itself with ReportUtil at load time.
 */
package me.ele.warlock.o2olifecircle.emagex.utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DeliciousTabEmagexConstant {
    public static final String FOLLOW_TAB = "follow";
    public static final String NEARBY_TAB = "nearBy";
    public static final String RECOMMEND_TAB = "recommend";
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1419624030);
    }
}
