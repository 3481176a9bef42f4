/*
 * A RecyclerView scroll listener that calls the subclass's onLoadMore once scrolling settles with
 * the last adapter item laid out. onScrollStateChanged checks three conditions in order, and
 * canTriggerLoadMore supplies the end-of-list test, which subclasses may override.
 */
package com.taobao.taopai.business.qianniu.view;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class OnLoadMoreScrollListener extends RecyclerView.OnScrollListener {
    // Hot-patch hook; calls are redirected through it when a patch is installed
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime (-1955809502);
    }

    @Override
    public void onScrollStateChanged (RecyclerView recyclerView, int newState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support (change, "137683")) {
            change.ipc$dispatch ("137683", new Object[]{this, recyclerView, newState});
            return;
        }
        // The child-count test runs first, so canTriggerLoadMore, which reads the last attached
        // child, is never reached when no children are attached.
        if (recyclerView.getLayoutManager ().getChildCount () > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && canTriggerLoadMore (recyclerView)) {
            onLoadMore (recyclerView);
        }
    }


    public boolean canTriggerLoadMore (RecyclerView recyclerView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support (change, "137668")) {
            return (Boolean) change.ipc$dispatch ("137668", new Object[]{this, recyclerView});
        }
        // With 20 items, a last child at layout position 19 gives true, while one at 17 gives
        // false.
        int lastPosition = recyclerView.getChildLayoutPosition (recyclerView.getChildAt (recyclerView.getChildCount () - 1));
        if (recyclerView.getLayoutManager ().getItemCount () - 1 == lastPosition) {


            return true;
        }
        return false;
    }


    public abstract void onLoadMore (RecyclerView recyclerView);

    /**
     * Scrolling alone triggers nothing here, so loading is only considered on the idle state
     * change.
     */
    @Override
    public void onScrolled (RecyclerView recyclerView, int dx, int dy) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support (change, "137706")) {
            change.ipc$dispatch ("137706", new Object[]{this, recyclerView, dx, dy});
        }
    }
}
