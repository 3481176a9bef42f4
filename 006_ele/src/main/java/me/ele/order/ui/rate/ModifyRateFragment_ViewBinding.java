/*
 * Butter Knife view binding for ModifyRateFragment: the constructor finds the shop rating view and
 * the submit button in the inflated layout and assigns them to the fragment's fields, throwing if
 * either id is missing or has the wrong type, and unbind clears them again.
 */
package me.ele.order.ui.rate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;
import me.ele.order.ui.rate.adapter.shop.ShopModifyRatingView;
import me.ele.order.ui.rate.adapter.view.SubmitButton;

public class ModifyRateFragment_ViewBinding implements Unbinder {
  private ModifyRateFragment target;

  @UiThread
  public ModifyRateFragment_ViewBinding(ModifyRateFragment target, View source) {
    this.target = target;

    target.shopItemView = Utils.findRequiredViewAsType(source, R.id.shop_item_view, "field 'shopItemView'", ShopModifyRatingView.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitButton'", SubmitButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyRateFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopItemView = null;
    target.submitButton = null;
  }
}
