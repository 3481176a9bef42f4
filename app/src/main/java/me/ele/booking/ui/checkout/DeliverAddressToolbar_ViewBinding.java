/*
 * Wires DeliverAddressToolbar's views by id: it fills introView and gives the back button a
 * debounced listener that calls the toolbar's onClick, then reports the click to ClickTracker.
 * unbind releases both and may run once per binding.
 */
package me.ele.booking.ui.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.booking.R;

public class DeliverAddressToolbar_ViewBinding implements Unbinder {

  private DeliverAddressToolbar target;

  private View backPressView;

  @UiThread
  public DeliverAddressToolbar_ViewBinding(DeliverAddressToolbar target) {
    // Searches the toolbar itself, so its layout must already be inflated.
    this(target, target);
  }

  @UiThread
  public DeliverAddressToolbar_ViewBinding(final DeliverAddressToolbar target, View source) {
    this.target = target;

    View view;
    target.introView = Utils.findRequiredViewAsType(source, R.id.toolbar_intro, "field 'introView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back_press, "method 'onClick'");
    backPressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
        // A failing tracker is caught so it does not disturb the back action, which has already
        // run.
        try {
          ClickTracker.trackClick(v, this);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliverAddressToolbar target = this.target;
    // A second unbind throws here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.introView = null;

    backPressView.setOnClickListener(null);
    backPressView = null;
  }

}
