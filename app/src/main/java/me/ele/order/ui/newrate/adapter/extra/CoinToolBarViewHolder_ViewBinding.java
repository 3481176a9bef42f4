/*
 * Binds the holder's progress text and progress bar fields to views looked up by id in the source
 * view, failing if either view is missing, and clears both fields again on unbind.
 */
package me.ele.order.ui.newrate.adapter.extra;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;

public class CoinToolBarViewHolder_ViewBinding implements Unbinder {
  private CoinToolBarViewHolder target;

  @UiThread
  public CoinToolBarViewHolder_ViewBinding(CoinToolBarViewHolder target, View source) {
    this.target = target;

    target.rateProgressText = Utils.findRequiredViewAsType(source, R.id.rate_progress_text, "field 'rateProgressText'", TextView.class);
    target.rateProgressBar = Utils.findRequiredViewAsType(source, R.id.rate_progress_bar, "field 'rateProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinToolBarViewHolder target = this.target;
    // The first unbind nulls target, so a second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rateProgressText = null;
    target.rateProgressBar = null;
  }
}
