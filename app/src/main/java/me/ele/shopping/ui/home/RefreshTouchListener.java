/*
 * Watches touches and switches the nearest EMSwipeRefreshLayout at or above the target view: a
 * move disables it, and an up or cancel enables it again. Each switch searches the parent chain
 * again instead of caching the layout, and the listener never consumes events.
 */
package me.ele.shopping.ui.home;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.components.refresh.EMSwipeRefreshLayout;

/**
 * Disables the enclosing pull-to-refresh layout while the target view is being dragged.
 */
public class RefreshTouchListener implements View.OnTouchListener {
    static {
        ReportUtil.addClassCallTime(1641569426);
        ReportUtil.addClassCallTime(-468432129);
    }

    /**
     * The view whose parent chain is searched; it need not be the view the listener is attached
     * to.
     */
    private View target;

    public RefreshTouchListener(View target) {
        this.target = target;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                enableRefresh();
                break;
            // Each move event repeats the search, so the layout stays disabled for the whole drag.
            case MotionEvent.ACTION_MOVE:
                disableRefresh();
                break;
        }
        // Returning false leaves the event to the view's own handling.
        return false;
    }

    /**
     * Checks the target itself first, then its parents; returns null if target is null or a
     * non-View parent ends the chain first.
     */
    private EMSwipeRefreshLayout findRefreshLayout(View target) {
        View p = target;
        while (p != null) {
            if (p instanceof EMSwipeRefreshLayout) {
                break;
            }
            ViewParent vp = p.getParent();
            if (vp instanceof View) {
                p = (View) vp;
            } else {
                return null;
            }
        }
        return (EMSwipeRefreshLayout) p;
    }

    private void disableRefresh() {
        EMSwipeRefreshLayout refreshLayout = findRefreshLayout(target);
        if (refreshLayout != null) {
            refreshLayout.setEnabled(false);
        }
    }

    private void enableRefresh() {
        EMSwipeRefreshLayout refreshLayout = findRefreshLayout(target);
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
        }
    }
}
