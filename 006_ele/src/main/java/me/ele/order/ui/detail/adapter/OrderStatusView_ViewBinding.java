/*
 * ButterKnife binding for OrderStatusView. The constructor finds each required view under the
 * source and assigns it to the target's fields, and unbind nulls those fields once. A missing id
 * or a view of the wrong type makes the lookup throw, with a message naming the field.
 */
package me.ele.order.ui.detail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import me.ele.order.R;

public class OrderStatusView_ViewBinding implements Unbinder {
  private OrderStatusView orderStatusView;

  @UiThread
  public OrderStatusView_ViewBinding(OrderStatusView target) {
    // The one-argument form uses the target view itself as the lookup root.
    this(target, target);
  }

  @UiThread
  public OrderStatusView_ViewBinding(OrderStatusView target, View source) {
    // The target is kept so unbind can clear the fields of that same instance.
    this.orderStatusView = target;

    target.indicator = Utils.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.statusName = Utils.findRequiredViewAsType(source, R.id.status_name, "field 'statusName'", TextView.class);
    target.onTimeDesc = Utils.findRequiredViewAsType(source, R.id.ontime_desc, "field 'onTimeDesc'", TextView.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.desc, "field 'descView'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.actionView = Utils.findRequiredViewAsType(source, R.id.action_view, "field 'actionView'", OrderActionView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderStatusView target = this.orderStatusView;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.orderStatusView = null;

    target.indicator = null;
    target.statusName = null;
    target.onTimeDesc = null;
    target.descView = null;
    target.avatar = null;
    target.divider = null;
    target.actionView = null;
  }
}
