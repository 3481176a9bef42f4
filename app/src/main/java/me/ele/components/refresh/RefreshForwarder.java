package me.ele.components.refresh;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Hands a refresh started by the user's pull on to the listener stored in the PullRefreshLayout.
 */
class RefreshForwarder implements SwipeRefreshLayout.OnRefreshListener {

    private final PullRefreshLayout layout;

    RefreshForwarder(PullRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onRefresh() {
        if (layout.refreshListener != null) {
            layout.refreshListener.onRefresh();
        }
    }
}
