/*
 * Binds four TextViews of a PindanCartView from its layout and routes debounced taps on the
 * checkout view to onCheckoutClick; unbind reverses all of it. The one-argument constructor uses
 * the view itself as the root for the lookups. The target's fields are set in the constructor, so
 * the layout must already be inflated, and unbind may run only once.
 */
package me.ele.booking.ui.pindan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.booking.R;

public class PindanCartView_ViewBinding implements Unbinder {
  private PindanCartView target;
  private View checkoutView;

  @UiThread
  public PindanCartView_ViewBinding(PindanCartView target) {
    this(target, target);
  }

  @UiThread
  public PindanCartView_ViewBinding(final PindanCartView target, View source) {
    this.target = target;

    target.mFeeText = Utils.findRequiredViewAsType(source, R.id.fee, "field 'mFeeText'", TextView.class);
    target.mFeePromotionText = Utils.findRequiredViewAsType(source, R.id.fee_promotion, "field 'mFeePromotionText'", TextView.class);
    target.mOrderMarginText = Utils.findRequiredViewAsType(source, R.id.order_margin, "field 'mOrderMarginText'", TextView.class);
    // The checkout view is looked up once and reused both for the typed field and for the click
    // listener.
    View view = Utils.findRequiredView(source, R.id.checkout, "field 'mCheckoutButton' and method 'onCheckoutClick'");
    target.mCheckoutButton = Utils.castView(view, R.id.checkout, "field 'mCheckoutButton'", TextView.class);
    // Kept so that unbind can detach the listener.
    checkoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheckoutClick();
        // Tracking runs after the click handler. Any exception it throws is printed and swallowed,
        // so a tracking failure cannot break the tap.
        try {
          ClickTracker.track(v, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PindanCartView target = this.target;
    // A second unbind throws instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeeText = null;
    target.mFeePromotionText = null;
    target.mOrderMarginText = null;
    target.mCheckoutButton = null;

    checkoutView.setOnClickListener(null);
    checkoutView = null;
  }
}
