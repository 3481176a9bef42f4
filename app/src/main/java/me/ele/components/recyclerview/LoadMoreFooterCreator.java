package me.ele.components.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * create the loading more footer view. if the inflated layout root view has implemented
 * {@link LoadMoreFooter}, use it directly; otherwise the view is added to the parent
 * and wrapped by {@link DefaultLoadMoreFooter}.
 */
public class LoadMoreFooterCreator {

    // hot-patch dispatch hook
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1551889034);
    }

    public LoadMoreFooter createFooter(ViewGroup parent, int resId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141177")) {
            return (LoadMoreFooter) change.ipc$dispatch("141177", new Object[]{this, parent, resId});
        }
        LoadMoreFooter footer = null;
        View loadMoreFooterView;
        // Zero or negative resId inflates nothing and returns null.
        if (resId > 0) {
            // No root is given, so the view stays unattached and its root layout params are
            // dropped.
            loadMoreFooterView = LayoutInflater.from(parent.getContext()).inflate(resId, null);
            if (loadMoreFooterView instanceof LoadMoreFooter) {
                footer = (LoadMoreFooter) loadMoreFooterView;
            } else {
                parent.addView(loadMoreFooterView);
                // The wrapper holds parent, not the inflated view, so show and hide toggle the
                // whole parent.
                footer = new DefaultLoadMoreFooter(parent);
            }
        }
        return footer;
    }
}
