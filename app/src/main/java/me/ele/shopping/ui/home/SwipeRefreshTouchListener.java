/*
 * Turns off the nearest enclosing EMSwipeRefreshLayout while a finger moves over the target view,
 * and turns it back on when the gesture ends or is cancelled.
 */
package me.ele.shopping.ui.home;

import android.view.MotionEvent;
import android.view.View;

import me.ele.components.refresh.EMSwipeRefreshLayout;

public class SwipeRefreshTouchListener implements View.OnTouchListener {
    private View targetView;

    public SwipeRefreshTouchListener(View targetView) {
        this.targetView = targetView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                enableRefresh();
                break;
            case MotionEvent.ACTION_MOVE:
                disableRefresh();
                break;
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it.
        return false;
    }

    private EMSwipeRefreshLayout findSwipeRefreshLayout(View targetView) {
        View view = targetView;
        // Walks up the parents until it reaches an EMSwipeRefreshLayout or runs out. The result is
        // null when none is found, and both callers then do nothing.
        while (view != null && !(view instanceof EMSwipeRefreshLayout)) {
            view = (View) view.getParent();
        }
        return (EMSwipeRefreshLayout) view;
    }

    private void disableRefresh() {
        EMSwipeRefreshLayout layout = findSwipeRefreshLayout(targetView);
        if (layout != null) {
            layout.setEnabled(false);
        }
    }

    private void enableRefresh() {
        EMSwipeRefreshLayout layout = findSwipeRefreshLayout(targetView);
        if (layout != null) {
            layout.setEnabled(true);
        }
    }
}
