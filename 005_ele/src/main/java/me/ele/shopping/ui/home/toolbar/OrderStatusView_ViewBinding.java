/*
 * Assigns the icon and status text views of an OrderStatusView from their IDs, failing with the
 * field name when one is missing or of the wrong type. unbind nulls both fields and throws
 * IllegalStateException on a second call.
 */
package me.ele.shopping.ui.home.toolbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.shopping.R;

public class OrderStatusView_ViewBinding implements Unbinder {
  private OrderStatusView target;

  @UiThread
  public OrderStatusView_ViewBinding(OrderStatusView target) {
    // The view is searched within itself for both children.
    this(target, target);
  }

  @UiThread
  public OrderStatusView_ViewBinding(OrderStatusView target, View source) {
    this.target = target;

    target.orderIconView = Utils.findRequiredViewAsType(source, R.id.image, "field 'orderIconView'", AppDraweeView.class);
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'statusTextView'", OrderStatusTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderStatusView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderIconView = null;
    target.statusTextView = null;
  }
}
