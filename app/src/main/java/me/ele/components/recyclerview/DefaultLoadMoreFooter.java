/*
 * Wraps a given View as a load-more footer that is shown and hidden by switching the view's
 * visibility between VISIBLE and GONE, while attach and detach do nothing of their own. Every
 * method first reads the static $ipChange hook and, when it supports that method's key, hands the
 * call over to it and skips the normal body.
 */
package me.ele.components.recyclerview;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DefaultLoadMoreFooter implements LoadMoreFooter {

    // hot-patch dispatch hook
    private static transient IpChange $ipChange;

    /**
     * The view whose visibility is switched; LoadMoreFooterCreator passes the parent holding the
     * inflated layout, so hiding hides that whole parent.
     */
    private View view;

    static {
        ReportUtil.addClassCallTime(1903118630);
        ReportUtil.addClassCallTime(-1284341516);
    }

    public DefaultLoadMoreFooter(View view) {
        this.view = view;
    }

    @Override
    public View getView() {
        IpChange change = $ipChange;
        // A supported key means the dispatched result is returned instead of the field.
        if (AndroidInstantRuntime.support(change, "141197")) {
            return (View) change.ipc$dispatch("141197", new Object[]{this});
        }
        return view;
    }

    @Override
    public void show() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141194")) {
            change.ipc$dispatch("141194", new Object[]{this});
            return;
        }
        this.view.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141191")) {
            change.ipc$dispatch("141191", new Object[]{this});
            return;
        }
        // GONE rather than INVISIBLE, so the hidden footer takes no layout space.
        this.view.setVisibility(View.GONE);
    }

    @Override
    public void attachToRecyclerView(EMRecyclerView recyclerView) {
        IpChange change = $ipChange;
        // Without a supporting hook, attaching has no effect.
        if (AndroidInstantRuntime.support(change, "141183")) {
            change.ipc$dispatch("141183", new Object[]{this, recyclerView});
        }
    }

    @Override
    public void detachFromRecyclerView(EMRecyclerView recyclerView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141187")) {
            change.ipc$dispatch("141187", new Object[]{this, recyclerView});
        }
    }
}
