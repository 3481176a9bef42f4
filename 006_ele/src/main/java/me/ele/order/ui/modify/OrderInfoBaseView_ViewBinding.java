/*
 * Binds the four row views of OrderInfoBaseView by id and clears them again on unbind.
 */
package me.ele.order.ui.modify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;

public class OrderInfoBaseView_ViewBinding implements Unbinder {
  private OrderInfoBaseView target;

  @UiThread
  public OrderInfoBaseView_ViewBinding(OrderInfoBaseView target) {
    // The view is both the target and the root of the search, because it inflates its layout into
    // itself.
    this(target, target);
  }

  @UiThread
  public OrderInfoBaseView_ViewBinding(OrderInfoBaseView target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing, so the shared layout must contain all four views.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.subMessage = Utils.findRequiredViewAsType(source, R.id.sub_message, "field 'subMessage'", TextView.class);
    // The arrow is kept as a plain View because only its visibility changes.
    target.arrow = Utils.findRequiredView(source, R.id.arrow, "field 'arrow'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderInfoBaseView target = this.target;
    // Unbind can run only once; the nulled target marks it as done.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.message = null;
    target.subMessage = null;
    target.arrow = null;
  }
}
