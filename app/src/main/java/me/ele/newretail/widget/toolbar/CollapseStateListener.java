/*
 * Sorts each AppBarLayout offset callback into one of three states: expanded, collapsed or in
 * between. Subclasses hear only about transitions. The last state is kept in a field that starts
 * as IDLE, so a first callback at a partial offset reports nothing.
 */
package me.ele.newretail.widget.toolbar;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.appbar.AppBarLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class CollapseStateListener implements AppBarLayout.OnOffsetChangedListener {
    private static transient IpChange $ipChange;

    public enum OffsetState {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private OffsetState state = OffsetState.IDLE;

    static {
        ReportUtil.addClassCallTime(456337016);
        ReportUtil.addClassCallTime(70875147);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19224")) {
            change.ipc$dispatch("19224", new Object[]{this, appBarLayout, verticalOffset});
            return;
        }
        // An offset of exactly zero means the bar is fully expanded.
        if (verticalOffset == 0) {
            if (state != OffsetState.EXPANDED) {
                onStateChanged(appBarLayout, OffsetState.EXPANDED, verticalOffset);
            }
            state = OffsetState.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (state != OffsetState.COLLAPSED) {
                onStateChanged(appBarLayout, OffsetState.COLLAPSED, verticalOffset);
            }
            state = OffsetState.COLLAPSED;
        } else {
            if (state != OffsetState.IDLE) {
                onStateChanged(appBarLayout, OffsetState.IDLE, verticalOffset);
            }
            state = OffsetState.IDLE;
        }
    }

    /**
     * This is called once per transition rather than once per callback. The state field is updated
     * only after this returns.
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, OffsetState state, int verticalOffset);
}
