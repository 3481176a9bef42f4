/*
 * Binds the timeline screen's node container and its swipe-refresh layout into the target
 * activity, and clears both in unbind. Neither view gets a listener here.
 */
package me.ele.order.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.components.refresh.EMSwipeRefreshLayout;

public class OrderTimelineActivity_ViewBinding<T extends OrderTimelineActivity> implements Unbinder {
  public T target;

  @UiThread
  public OrderTimelineActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.timelineContainer = Utils.findRequiredViewAsType(source, R.id.timeline, "field 'timelineNodeContainer'", LinearLayout.class);
    // This lookup passes a numeric id literal instead of an R constant. It fails the same way as
    // the line above if that id is missing or the view has the wrong type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, 2131299803, "field 'refreshLayout'", EMSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind, since the first one leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timelineContainer = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
