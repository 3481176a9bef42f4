/*
 * Serializable holder for a logo and a scheme string, with no behaviour of its own; on load, the
 * class registers itself twice with ReportUtil.
 */
package me.ele.warlock.o2olifecircle.model;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class DeliciousTabLiveInfo implements Serializable {
    public static transient volatile IpChange $ipChange;
    public String logo;
    public String scheme;

    static {
        ReportUtil.addClassCallTime(-545542873);
        ReportUtil.addClassCallTime(1028243835);
    }
}
