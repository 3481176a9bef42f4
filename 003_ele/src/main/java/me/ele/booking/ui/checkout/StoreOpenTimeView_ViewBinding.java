/*
 * Binds the required store_open_time TextView of a StoreOpenTimeView into timeView and nulls it
 * again on unbind.
 */
package me.ele.booking.ui.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.booking.R;

public class StoreOpenTimeView_ViewBinding implements Unbinder {
  private StoreOpenTimeView target;

  @UiThread
  public StoreOpenTimeView_ViewBinding(StoreOpenTimeView target) {
    this(target, target);
  }

  @UiThread
  public StoreOpenTimeView_ViewBinding(StoreOpenTimeView target, View source) {
    this.target = target;

    // Throws if store_open_time is missing from the layout or is not a TextView.
    target.timeView = Utils.findRequiredViewAsType(source, R.id.store_open_time, "field 'timeView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreOpenTimeView target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeView = null;
  }
}
