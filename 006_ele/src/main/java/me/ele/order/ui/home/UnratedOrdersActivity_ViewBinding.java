/*
 * Binds UnratedOrdersActivity's order list and refresh layout, either from the activity's decor
 * view or from a given root, and sets them to null on unbind.
 */
package me.ele.order.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.order.R;

public class UnratedOrdersActivity_ViewBinding implements Unbinder {
  private UnratedOrdersActivity target;

  @UiThread
  public UnratedOrdersActivity_ViewBinding(UnratedOrdersActivity target) {
    // The single-argument form searches the window's decor view, so it finds the views only after
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnratedOrdersActivity_ViewBinding(UnratedOrdersActivity target, View source) {
    this.target = target;

    target.unratedOrderList = Utils.findRequiredViewAsType(source, R.id.unrated_order_list, "field 'unratedOrderList'", EMRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", EMSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnratedOrdersActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unratedOrderList = null;
    target.refreshLayout = null;
  }
}
