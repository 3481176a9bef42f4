/*
 * Presenter for the spacer widget. init does no setup of its own; when the runtime supports its
 * dispatch key, it forwards the call to the IpChange object and then reaches its empty end.
 */
package me.ele.search.xsearch.widgets.spacer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SpacerPresenter extends AbsPresenter<SpacerView, SpacerSrpWidget> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1199066716);
    }

    @Override
    public void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29310")) {
            change.ipc$dispatch("29310", new Object[]{this});
        }
    }
}
