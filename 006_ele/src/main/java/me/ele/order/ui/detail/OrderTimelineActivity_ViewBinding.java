/*
 * Sets the timeline activity's node container and refresh layout fields by looking up required
 * views under a root view, the window's decor view by default, and clears both fields again on
 * unbind.
 */
package me.ele.order.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.order.R;

public class OrderTimelineActivity_ViewBinding implements Unbinder {
    private OrderTimelineActivity target;

    @UiThread
    public OrderTimelineActivity_ViewBinding(OrderTimelineActivity target) {
        // Searches the whole window, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderTimelineActivity_ViewBinding(OrderTimelineActivity target, View source) {
        this.target = target;

        target.timelineNodeContainer = Utils.findRequiredViewAsType(source, R.id.activity_order_timeline, "field 'timelineNodeContainer'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", EMSwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderTimelineActivity target = this.target;
        // A second unbind throws, since the first call drops the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.timelineNodeContainer = null;
        target.refreshLayout = null;
    }
}
