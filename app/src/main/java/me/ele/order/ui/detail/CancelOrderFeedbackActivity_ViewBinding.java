/*
 * Looks up the feedback screen's views inside a source view and assigns them to fields of the
 * target activity. It also wires the submit button to the activity's submit method. unbind undoes
 * this by nulling those fields and detaching the listener. It can run only once after
 * construction.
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

public class CancelOrderFeedbackActivity_ViewBinding<T extends CancelOrderFeedbackActivity> implements Unbinder {
  public T target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View submitView;

  @UiThread
  public CancelOrderFeedbackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws, naming the described field, if the id is absent from source, so the
    // layout must contain every one of these ids.
    target.itemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'itemContainer'", LinearLayout.class);
    target.otherInputContainer = Utils.findRequiredView(source, R.id.other_input_container, "field 'otherInputContainer'");
    target.otherInput = Utils.findRequiredViewAsType(source, R.id.other_input, "field 'otherInput'", EditText.class);
    target.succeedTitle = Utils.findRequiredViewAsType(source, R.id.cancellation_result, "field 'cancellationResult'", TextView.class);
    target.notice = Utils.findRequiredViewAsType(source, R.id.cancel_order_notice, "field 'notice'", TextView.class);
    submitView = Utils.findRequiredView(source, R.id.submit_feedback, "method 'submit'");
    // The debouncing listener drops rapid repeat taps, so a double tap does not call submit twice.
    submitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already cleared and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemContainer = null;
    target.otherInputContainer = null;
    target.otherInput = null;
    target.succeedTitle = null;
    target.notice = null;

    // Removing the listener drops the anonymous class's hold on target, so the button no longer
    // keeps the activity reachable.
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
