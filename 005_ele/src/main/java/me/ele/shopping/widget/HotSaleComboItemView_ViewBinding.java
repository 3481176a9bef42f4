/*
 * Implements ButterKnife's Unbinder for HotSaleComboItemView. The constructor finds the five child
 * views by id inside a source view and stores them on the target, and unbind clears those fields
 * again. The one-argument constructor uses the target itself as the source. unbind may run only
 * once, because it nulls target and a second call then throws IllegalStateException.
 */
package me.ele.shopping.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;

public class HotSaleComboItemView_ViewBinding implements Unbinder {
  private HotSaleComboItemView target;

  @UiThread
  public HotSaleComboItemView_ViewBinding(HotSaleComboItemView target) {
    this(target, target);
  }

  @UiThread
  public HotSaleComboItemView_ViewBinding(HotSaleComboItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when a view with the id is missing or has another type, so the
    // source must contain all five ids.
    target.vImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'vImage'", AppDraweeView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.name, "field 'vName'", TextView.class);
    target.vFoodRate = Utils.findRequiredViewAsType(source, R.id.food_rate, "field 'vFoodRate'", TextView.class);
    target.vPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'vPrice'", SpanTextView.class);
    target.vPromotionInfo = Utils.findRequiredViewAsType(source, R.id.promotion_and_limit, "field 'vPromotionInfo'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    HotSaleComboItemView target = this.target;
    // Clearing this.target before the fields makes a repeated unbind fail at once rather than pass
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vImage = null;
    target.vName = null;
    target.vFoodRate = null;
    target.vPrice = null;
    target.vPromotionInfo = null;
  }
}
