/*
 * Binds the name, price and food-operation views of one bought-food row holder, searching the
 * row's root view passed in as source. unbind nulls the three fields and throws if the bindings
 * were already cleared.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.ui.shop.ShopFoodOperationView;

public class ShopMenuBoughtItemView$ViewHolder_ViewBinding implements Unbinder {
  private ShopMenuBoughtItemView.ViewHolder target;

  @UiThread
  public ShopMenuBoughtItemView$ViewHolder_ViewBinding(ShopMenuBoughtItemView.ViewHolder target, View source) {
    this.target = target;

    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
    target.mPriceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPriceView'", TextView.class);
    target.foodOperationView = Utils.findRequiredViewAsType(source, R.id.sp_food_operation, "field 'foodOperationView'", ShopFoodOperationView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ShopMenuBoughtItemView.ViewHolder target = this.target;
    // Cleared bindings leave target null, so this check rejects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameView = null;
    target.mPriceView = null;
    target.foodOperationView = null;
  }
}
