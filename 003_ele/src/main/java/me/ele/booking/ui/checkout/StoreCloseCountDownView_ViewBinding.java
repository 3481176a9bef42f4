/*
 * Binds the required count_view TextView of a StoreCloseCountDownView into countView and nulls it
 * on unbind.
 */
package me.ele.booking.ui.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.booking.R;

public class StoreCloseCountDownView_ViewBinding implements Unbinder {
  private StoreCloseCountDownView target;

  @UiThread
  public StoreCloseCountDownView_ViewBinding(StoreCloseCountDownView target) {
    this(target, target);
  }

  @UiThread
  public StoreCloseCountDownView_ViewBinding(StoreCloseCountDownView target, View source) {
    this.target = target;

    // Throws if count_view is missing from the layout or is not a TextView.
    target.countView = Utils.findRequiredViewAsType(source, R.id.count_view, "field 'countView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreCloseCountDownView target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countView = null;
  }
}
