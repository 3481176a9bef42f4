/*
 * Copies views from the activity's window, or from a given root, into the activity's fields. It
 * also wires the submit button to onSubmit through a debounced listener that reports the click to
 * ClickTracker, and unbind() reverses all of this. Butter Knife's required-view lookups throw when
 * a view is missing or has the wrong type.
 */
package me.ele.order.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.order.R;

public class CancelOrderFeedbackActivity_ViewBinding implements Unbinder {
  private CancelOrderFeedbackActivity target;

  /**
   * Holds the submit view so unbind can remove its listener.
   */
  private View view2131820768;

  @UiThread
  public CancelOrderFeedbackActivity_ViewBinding(CancelOrderFeedbackActivity target) {
    // Looks up views in the decor view, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CancelOrderFeedbackActivity_ViewBinding(final CancelOrderFeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.itemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'itemContainer'", LinearLayout.class);
    target.otherInputContainer = Utils.findRequiredView(source, R.id.other_input_container, "field 'otherInputContainer'");
    target.otherInput = Utils.findRequiredViewAsType(source, R.id.other_input, "field 'otherInput'", EditText.class);
    target.cancellationResult = Utils.findRequiredViewAsType(source, R.id.succeed_title, "field 'cancellationResult'", TextView.class);
    target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "method 'onSubmit'");
    view2131820768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmit();
        // Tracker failures are caught and printed, so they cannot break the submit click.
        try {
          ClickTracker.track(v, this);
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelOrderFeedbackActivity target = this.target;
    // target is cleared before the fields, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemContainer = null;
    target.otherInputContainer = null;
    target.otherInput = null;
    target.cancellationResult = null;
    target.notice = null;

    view2131820768.setOnClickListener(null);
    view2131820768 = null;
  }
}
