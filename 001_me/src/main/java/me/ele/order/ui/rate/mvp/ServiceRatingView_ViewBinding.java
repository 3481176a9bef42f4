/*
 * Wires the views and click handlers of a ServiceRatingView to the given source view, and unbind
 * undoes that wiring. Required lookups throw when the view is absent, while optional ones are
 * simply stored as null. Each click handler runs the target's method first and then reports the
 * click to ClickTracker.
 */
package me.ele.order.ui.rate.mvp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.order.R;

public class ServiceRatingView_ViewBinding implements Unbinder {
  private ServiceRatingView target;

  private View showOldRatingView;

  /**
   * Set only when the optional modify view exists, so unbind knows whether there is a listener to
   * detach; otherwise it stays null.
   */
  private View modifyRatingClickView;

  @UiThread
  public ServiceRatingView_ViewBinding(final ServiceRatingView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.show_old_rating, "field 'expandOldRatingView' and method 'onShowOldRatingClicked'");
    target.expandOldRatingView = view;
    showOldRatingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowOldRatingClicked();
        // Tracking runs after the target's handler. Any exception it throws is printed and
        // swallowed, so a tracking failure never escapes the click.
        try {
          ClickTracker.track(v, this);
        } catch (Exception e){e.printStackTrace();}
      }
    });
    target.oldRatingStub = Utils.findRequiredViewAsType(source, R.id.old_rating_stub, "field 'oldRatingStub'", ViewStub.class);
    view = source.findViewById(R.id.modify_rating);
    target.modifyRatingView = view;
    if (view != null) {
      modifyRatingClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onModifyRatingClicked();
          try {
            ClickTracker.track(v, this);
          } catch (Exception e){e.printStackTrace();}
        }
      });
    }
    target.newShopRatingHint = source.findViewById(R.id.new_shop_rating_hint);
  }

  @CallSuper
  @Override
  public void unbind() {
    ServiceRatingView target = this.target;
    // A second call throws, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandOldRatingView = null;
    target.oldRatingStub = null;
    target.modifyRatingView = null;
    target.newShopRatingHint = null;

    showOldRatingView.setOnClickListener(null);
    showOldRatingView = null;
    if (modifyRatingClickView != null) {
      modifyRatingClickView.setOnClickListener(null);
      modifyRatingClickView = null;
    }
  }
}
