package me.ele.shopping.ui.shop.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;

/**
 * Connects the button of a ReportViewHolder to onReportOrSuggestClick through a debounced
 * listener, which then records the click. No fields are injected, so unbind only detaches that
 * listener and drops its own references.
 */
public class ShopInfoViewHolder$ReportViewHolder_ViewBinding implements Unbinder {
  private ShopInfoViewHolder.ReportViewHolder target;

  private View clickView;

  @UiThread
  public ShopInfoViewHolder$ReportViewHolder_ViewBinding(
      final ShopInfoViewHolder.ReportViewHolder target, View source) {
    this.target = target;

    View view;
    // The button must exist in the source view. The listener reaches the holder through the final
    // target parameter rather than the field, so clearing the field alone does not cut it off;
    // unbind also removes the listener.
    view = Utils.findRequiredView(source, R.id.button, "method 'onReportOrSuggestClick'");
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReportOrSuggestClick();
        try {
            ClickTracker.trackClick(v, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopInfoViewHolder.ReportViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
