/*
 * Connects an OrdersFragment's five view fields to the views with the matching ids under a root
 * view, and clears them again. The constructor fills the fields right away. unbind nulls them and
 * then drops the target, so it can succeed only once per binding.
 */
package me.ele.order.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.ui.StatusBarView;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.order.R;
import me.ele.order.ui.home.view.RatingFloatingButton;

public class OrdersFragment_ViewBinding<T extends OrdersFragment> implements Unbinder {
  public T target;

  @UiThread
  public OrdersFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has the wrong type. The
    // quoted field name is used only in that error message.
    target.statusBarView = Utils.findRequiredViewAsType(source, R.id.status_bar_view, "field 'statusBarView'", StatusBarView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", FrameLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", EMSwipeRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", EMRecyclerView.class);
    target.floatingButton = Utils.findRequiredViewAsType(source, R.id.floatingButton, "field 'floatingButton'", RatingFloatingButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.statusBarView = null;
    target.errorView = null;
    target.refreshLayout = null;
    target.listView = null;
    target.floatingButton = null;

    this.target = null;
  }
}
