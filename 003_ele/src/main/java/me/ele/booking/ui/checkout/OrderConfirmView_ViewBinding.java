/*
 * Binds four required child views of an OrderConfirmView into its fields and clears them again on
 * unbind, which may run only once per binding.
 */
package me.ele.booking.ui.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.booking.R;
import me.ele.component.widget.SpanTextView;

public class OrderConfirmView_ViewBinding implements Unbinder {
  private OrderConfirmView target;

  @UiThread
  public OrderConfirmView_ViewBinding(OrderConfirmView target) {
    // Uses the view itself as the root when searching for the child views.
    this(target, target);
  }

  @UiThread
  public OrderConfirmView_ViewBinding(OrderConfirmView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or its view is not of the
    // requested type, so a layout change that drops or retypes one of these views breaks
    // construction here.
    target.summaryView = Utils.findRequiredViewAsType(source, R.id.summary, "field 'summaryView'", TextView.class);
    target.makeOrderView = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'makeOrderView'", TextView.class);
    target.discountFeeView = Utils.findRequiredViewAsType(source, R.id.discount_fee, "field 'discountFeeView'", TextView.class);
    target.disableOverView = Utils.findRequiredViewAsType(source, R.id.disable_over_layout, "field 'disableOverView'", SpanTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderConfirmView target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.summaryView = null;
    target.makeOrderView = null;
    target.discountFeeView = null;
    target.disableOverView = null;
  }
}
