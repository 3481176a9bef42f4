/*
 * Binds a DeliveryRatingView. The delivery time view is looked up once and serves both as the
 * timeSpentView field and as the click source for onDeliveryTimeClicked; each debounced click is
 * also reported to ClickTracker. The rate-time area is bound as a plain view. unbind clears both
 * fields and the listener, and throws if called a second time.
 */
package me.ele.order.ui.rate.mvp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.order.R;

public class DeliveryRatingView_ViewBinding implements Unbinder {
  private DeliveryRatingView target;

  /**
   * The same object as target.timeSpentView, held here so unbind can still remove the listener
   * after the target's field is nulled.
   */
  private View deliverTimeView;

  @UiThread
  public DeliveryRatingView_ViewBinding(final DeliveryRatingView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.deliver_time_text, "field 'timeSpentView' and method 'onDeliveryTimeClicked'");
    // castView fails with an error naming the field if the found view is not a TextView.
    target.timeSpentView = Utils.castView(view, R.id.deliver_time_text, "field 'timeSpentView'", TextView.class);
    deliverTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeliveryTimeClicked();
        try {
          ClickTracker.track(p0, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    target.rateTimeView = Utils.findRequiredView(source, R.id.rate_time_area, "field 'rateTimeView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryRatingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any repeated unbind hit the exception above.
    this.target = null;

    target.timeSpentView = null;
    target.rateTimeView = null;

    deliverTimeView.setOnClickListener(null);
    deliverTimeView = null;
  }
}
