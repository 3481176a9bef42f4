/*
 * Connects the annual reward content dialog's fields to the views of its window. The one-argument
 * constructor roots the lookup at the dialog's window decor view. The two-argument constructor
 * fills each field by id, checking the view's type, and the lookup fails if a required view is
 * missing. unbind clears the fields and the stored target, so the views are no longer referenced
 * through them.
 */
package me.ele.order.ui.detail.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.NumTextView;
import me.ele.order.R;

public class AnnualRewardDialogDelegate$AnnualRewardContentDialog_ViewBinding implements Unbinder {
  private AnnualRewardDialogDelegate.AnnualRewardContentDialog target;

  @UiThread
  public AnnualRewardDialogDelegate$AnnualRewardContentDialog_ViewBinding(
      AnnualRewardDialogDelegate.AnnualRewardContentDialog target) {
    // Uses the decor view, so the dialog's content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnnualRewardDialogDelegate$AnnualRewardContentDialog_ViewBinding(
      AnnualRewardDialogDelegate.AnnualRewardContentDialog target, View source) {
    this.target = target;

    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", NumTextView.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.progressStart = Utils.findRequiredViewAsType(source, R.id.progress_start, "field 'progressStart'", TextView.class);
    target.progressValue = Utils.findRequiredViewAsType(source, R.id.progress_value, "field 'progressValue'", TextView.class);
    target.progressEnd = Utils.findRequiredViewAsType(source, R.id.progress_end, "field 'progressEnd'", TextView.class);
    target.shareButton = Utils.findRequiredViewAsType(source, R.id.share_button, "field 'shareButton'", TextView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnualRewardDialogDelegate.AnnualRewardContentDialog target = this.target;
    // A second unbind throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amount = null;
    target.hint = null;
    target.arrow = null;
    target.progressBar = null;
    target.progressStart = null;
    target.progressValue = null;
    target.progressEnd = null;
    target.shareButton = null;
    target.close = null;
  }
}
