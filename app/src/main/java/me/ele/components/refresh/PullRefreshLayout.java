/*
 * Wraps the support-library swipe-to-refresh widget with one fixed indicator color and a listener
 * of its own type, which calls from code reach directly and user swipes reach through a
 * RefreshForwarder built around this layout.
 */
package me.ele.components.refresh;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class PullRefreshLayout extends SwipeRefreshLayout {

    RefreshListener refreshListener;

    public PullRefreshLayout(Context context) {
        super(context);
        applyColorScheme();
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyColorScheme();
    }

    private void applyColorScheme() {
        setColorSchemeColors(Color.parseColor("#3190e8"));
    }

    /**
     * A plain setRefreshing(true) shows the spinner without firing callbacks, so the listener is
     * called here by hand; with no listener, only the spinner shows.
     */
    public void startRefreshing() {
        setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void stopRefreshing() {
        setRefreshing(false);
    }

    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        setOnRefreshListener(new RefreshForwarder(this));
    }

}
