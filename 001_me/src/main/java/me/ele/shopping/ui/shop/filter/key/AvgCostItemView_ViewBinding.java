/*
 * Butter Knife Unbinder that fills AvgCostItemView's indicator and text fields from a source view
 * and nulls them on unbind.
 */
package me.ele.shopping.ui.shop.filter.key;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class AvgCostItemView_ViewBinding implements Unbinder {
  private AvgCostItemView target;

  @UiThread
  public AvgCostItemView_ViewBinding(AvgCostItemView target) {
    // Passing the target as its own source looks the child views up inside the item view itself.
    this(target, target);
  }

  @UiThread
  public AvgCostItemView_ViewBinding(AvgCostItemView target, View source) {
    this.target = target;

    target.indicatorView = Utils.findRequiredView(source, R.id.indicator, "field 'indicatorView'");
    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AvgCostItemView target = this.target;
    // Unbinding twice throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicatorView = null;
    target.textView = null;
  }
}
