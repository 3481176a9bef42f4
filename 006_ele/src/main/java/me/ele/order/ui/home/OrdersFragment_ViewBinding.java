/*
 * Binds OrdersFragment's error container and home content view from a root view, and clears them
 * on unbind. findRequiredViewAsType throws if a view with the id is missing or has the wrong type.
 */
package me.ele.order.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;

public class OrdersFragment_ViewBinding implements Unbinder {
  private OrdersFragment target;

  @UiThread
  public OrdersFragment_ViewBinding(OrdersFragment target, View source) {
    this.target = target;

    target.errorViewParent = Utils.findRequiredViewAsType(source, R.id.error, "field 'errorViewParent'", FrameLayout.class);
    target.homeContentView = Utils.findRequiredViewAsType(source, R.id.home_content_view, "field 'homeContentView'", OrdersHomeContentView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdersFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorViewParent = null;
    target.homeContentView = null;
  }
}
