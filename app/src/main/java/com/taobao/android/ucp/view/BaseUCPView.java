/*
 * Abstract base for the view interface that records its creation time in milliseconds and reports
 * it as the show start time. Each method first hands the call to $ipChange when that hook supports
 * the method's id, and otherwise uses the code below.
 */
package com.taobao.android.ucp.view;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class BaseUCPView implements IUCPView {
    private static transient IpChange $ipChange;
    /**
     * Fixed at construction, so UCPViewManager's 60-second validity check measures age from when
     * this object was created.
     */
    private final long createTime = System.currentTimeMillis();

    BaseUCPView() {}

    @Override
    public long getShowStartTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "193955") ? ((Long) ipChange.ipc$dispatch("193955", new Object[]{this})).longValue() : this.createTime;
    }

    @Override
    public void tryInterrupt(IUCPView UCPView) {
        // Outside the $ipChange path the default interrupt does nothing, so subclasses that do not
        // override it ignore a new global view.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "193969")) {
            ipChange.ipc$dispatch("193969", new Object[]{this, UCPView});
        }
    }

    static {
        ReportUtil.addClassCallTime(-337901844);
        ReportUtil.addClassCallTime(650305256);
    }
}
