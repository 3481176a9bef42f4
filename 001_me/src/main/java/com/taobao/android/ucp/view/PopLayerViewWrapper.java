/*
 * Represents a pop-layer view with the scheme id and biz id given at construction. It always
 * reports itself as showing, so only UCPViewManager's 60-second age check or onViewHide removes
 * it. When a global view appears, tryInterrupt records a warning trace through the tracker and
 * does not hide anything.
 */
package com.taobao.android.ucp.view;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ucp.track.IUcpTracker;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.ucp.track.TrackerCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PopLayerViewWrapper extends BaseUCPView {
    private static transient IpChange $ipChange;
    private final IUcpTracker mTracker;
    private final String mSchemeId;
    private final String mBizId;

    public PopLayerViewWrapper(IUcpTracker tracker, String schemeId, String bizId) {
        this.mTracker = tracker;
        this.mSchemeId = schemeId;
        this.mBizId = bizId;
    }

    @Override
    public void tryInterrupt(IUCPView UCPView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "193999")) {
            ipChange.ipc$dispatch("193999", new Object[]{this, UCPView});
            return;
        }
        // Logs a WARNING that names this view's scheme id and the interrupting view's scheme id,
        // saying the spot is occupied. UCPView must be non-null because its getSchemeId is called.
        TrackUtils.from(this.mTracker).addTrace(TrackerCode.WARNING, "UCP_POP", "InterruptPOP", String.format("触点被占用，当前触点=%s，被占用的触点=%s", this.mSchemeId, UCPView.getSchemeId()));
    }

    @Override
    public String getSchemeId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "193986") ? (String) ipChange.ipc$dispatch("193986", new Object[]{this}) : this.mSchemeId;
    }

    @Override
    public String getBizId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "193965") ? (String) ipChange.ipc$dispatch("193965", new Object[]{this}) : this.mBizId;
    }

    @Override
    public boolean isShowing() {
        IpChange ipChange = $ipChange;
        // Fixed at true: the view never reports itself as hidden on its own.
        return AndroidInstantRuntime.support(ipChange, "193990") ? ((Boolean) ipChange.ipc$dispatch("193990", new Object[]{this})).booleanValue() : true;
    }

    static {
        ReportUtil.addClassCallTime(1177917476);
    }
}
