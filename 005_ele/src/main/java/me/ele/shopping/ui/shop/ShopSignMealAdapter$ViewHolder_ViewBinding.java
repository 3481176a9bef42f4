/*
 * Looks up the five child views of a set-meal row in the inflated item view and stores them in the
 * ViewHolder's fields, and unbind clears them again. Each lookup is required, so a missing id or a
 * view of the wrong type throws, with the quoted field name in the message.
 */
package me.ele.shopping.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.component.widget.NumTextView;
import me.ele.shopping.R;

public class ShopSignMealAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShopSignMealAdapter.ViewHolder target;

  @UiThread
  public ShopSignMealAdapter$ViewHolder_ViewBinding(ShopSignMealAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The types given here must match the field types declared in ShopSignMealAdapter.ViewHolder.
    target.vFoodPic = Utils.findRequiredViewAsType(source, R.id.food_pic, "field 'vFoodPic'", AppDraweeView.class);
    target.vFoodInfo = Utils.findRequiredViewAsType(source, R.id.food_info, "field 'vFoodInfo'", TextView.class);
    target.vFoodName = Utils.findRequiredViewAsType(source, R.id.food_name, "field 'vFoodName'", TextView.class);
    target.vFoodPrice = Utils.findRequiredViewAsType(source, R.id.food_price_discount, "field 'vFoodPrice'", NumTextView.class);
    target.foodOperationView = Utils.findRequiredViewAsType(source, R.id.sp_food_operation, "field 'foodOperationView'", ShopFoodOperationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopSignMealAdapter.ViewHolder target = this.target;
    // Nulling target on the first call makes a second unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vFoodPic = null;
    target.vFoodInfo = null;
    target.vFoodName = null;
    target.vFoodPrice = null;
    target.foodOperationView = null;
  }
}
