package me.ele.order.ui.rate.adapter.extra;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;

/**
 * Finds the toolbar's label and progress bar in the inflated view by id, stores them in the
 * holder's fields, and clears them again in unbind.
 */
public class CoinToolBarViewHolder_ViewBinding implements Unbinder {
  private CoinToolBarViewHolder target;

  @UiThread
  public CoinToolBarViewHolder_ViewBinding(CoinToolBarViewHolder target, View source) {
    this.target = target;

    // Required lookups: the binding fails at once if the view is missing or has another type.
    target.rateProgressText = Utils.findRequiredViewAsType(source, R.id.rate_progress_text, "field 'rateProgressText'", TextView.class);
    target.rateProgressBar = Utils.findRequiredViewAsType(source, R.id.rate_progress_bar, "field 'rateProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinToolBarViewHolder target = this.target;
    // A second unbind throws, because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rateProgressText = null;
    target.rateProgressBar = null;
  }
}
