/*
 * Holds pull-to-refresh settings as three strings, a description, a type and a jump URL, all null
 * until set.
 */
package me.ele.warlock.o2olifecircle.net.response;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class PullRefreshInfo implements Serializable {
    public static transient volatile IpChange $ipChange;
    public String jumpUrl;
    public String pullDesc;
    public String pullType;

    static {
        ReportUtil.addClassCallTime(-151972989);
        ReportUtil.addClassCallTime(1028243835);
    }
}
