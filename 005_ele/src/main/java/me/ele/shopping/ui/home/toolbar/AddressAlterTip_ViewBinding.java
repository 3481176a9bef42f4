/*
 * Binds the tip's close icon: it finds the required view by id and sets a debouncing click
 * listener that calls the tip's onClose and then records the click. unbind drops the target and
 * the listener and may be called only once.
 */
package me.ele.shopping.ui.home.toolbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;

public class AddressAlterTip_ViewBinding implements Unbinder {
  private AddressAlterTip target;

  private View closeIconView;

  @UiThread
  public AddressAlterTip_ViewBinding(AddressAlterTip target) {
    this(target, target);
  }

  @UiThread
  public AddressAlterTip_ViewBinding(final AddressAlterTip target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the source. The string names the bound method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.close_icon, "method 'onClose'");
    closeIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClose(clicked);
        // A tracking failure is caught and printed, so it cannot disturb the click after onClose
        // has already run.
        try {
          ClickTracker.trackClick(clicked, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeIconView.setOnClickListener(null);
    closeIconView = null;
  }
}
