/*
 * Builds the search results screen inside a toolbar-framed activity. createContainer inflates the
 * results layout, and getTargetContainer finds the inner content view by id in the root container.
 * Each override first asks AndroidInstantRuntime whether the IpChange hook handles its key, and if
 * so returns the hook's result.
 */
package me.ele.search.xsearch;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.ToolbarContainer;

public class XSearchSrpView extends ToolbarContainer {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1803219496);
    }

    public XSearchSrpView(BaseActivity activity, boolean z) {
        super(activity, z);
    }

    @Override
    public ViewGroup getTargetContainer() {
        IpChange ipChange = $ipChange;
        // The lookup searches the whole root container rather than only the inflated layout.
        return AndroidInstantRuntime.support(ipChange, "28837") ? (ViewGroup) ipChange.ipc$dispatch("28837", new Object[]{this}) : (ViewGroup) getRootContainer().findViewById(R.id.content_unique);
    }

    @Override
    public ViewGroup createContainer(LayoutInflater layoutInflater) {
        IpChange ipChange = $ipChange;
        // Passing false with the content container as parent sizes the inflated view's layout
        // params for that parent but leaves attaching it to the caller.
        return AndroidInstantRuntime.support(ipChange, "28846") ? (ViewGroup) ipChange.ipc$dispatch("28846", new Object[]{this, layoutInflater}) : (ViewGroup) layoutInflater.inflate(R.layout.sc_activity_xsearch_srp, getContentContainer(), false);
    }
}
