/*
 * Connects an OrderRatingView to views in its layout. The constructor looks up five required views
 * by id and stores them in the target's fields. It then gives the commit button a debounced click
 * listener that calls onCommitBtnClicked and reports the click to ClickTracker. unbind reverses
 * this by clearing the target's fields and the listener. It works only once: a second call finds
 * the target already null and throws.
 */
package me.ele.order.ui.rate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.base.image.AppDraweeView;
import me.ele.order.R;

public class OrderRatingView_ViewBinding implements Unbinder {
  private OrderRatingView target;

  /**
   * Kept here so unbind can detach the listener, since the target has no field for the commit
   * button.
   */
  private View commitBtnView;

  @UiThread
  public OrderRatingView_ViewBinding(final OrderRatingView target, View source) {
    this.target = target;

    target.scoreTextView = Utils.findRequiredViewAsType(source, R.id.score_text_view, "field 'scoreTextView'", TextView.class);
    target.logoView = Utils.findRequiredViewAsType(source, R.id.shop_logo, "field 'logoView'", AppDraweeView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'nameView'", TextView.class);
    target.anonymousView = Utils.findRequiredViewAsType(source, R.id.anonymous, "field 'anonymousView'", TextView.class);
    target.commitBar = Utils.findRequiredView(source, R.id.commit_bar, "field 'commitBar'");
    commitBtnView = Utils.findRequiredView(source, R.id.commit_btn, "method 'onCommitBtnClicked'");
    commitBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommitBtnClicked();
        // Tracking runs after the handler, and any exception it throws is printed and swallowed,
        // so it does not escape the click dispatch.
        try {
          ClickTracker.track(p0, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderRatingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the null check above rejects every later unbind call.
    this.target = null;

    target.scoreTextView = null;
    target.logoView = null;
    target.nameView = null;
    target.anonymousView = null;
    target.commitBar = null;

    commitBtnView.setOnClickListener(null);
    commitBtnView = null;
  }
}
