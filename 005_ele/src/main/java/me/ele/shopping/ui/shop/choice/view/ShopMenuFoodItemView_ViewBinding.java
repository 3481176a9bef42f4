/*
 * Butter Knife binding that looks up each child view of a ShopMenuFoodItemView by id and assigns
 * it to the matching field, then clears those fields on unbind. Every lookup is required, so a
 * missing id or a wrong view type throws during construction, before any field is used.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.ui.food.FoodPromotionAndLimitView;
import me.ele.shopping.ui.shop.FoodListItemBottomLayout;
import me.ele.shopping.ui.shop.ShopFoodOperationView;
import me.ele.shopping.ui.shop.search.FoodListItemView;

public class ShopMenuFoodItemView_ViewBinding implements Unbinder {
  private ShopMenuFoodItemView target;

  @UiThread
  public ShopMenuFoodItemView_ViewBinding(ShopMenuFoodItemView target) {
    // The view itself is the root that is searched for its children.
    this(target, target);
  }

  @UiThread
  public ShopMenuFoodItemView_ViewBinding(ShopMenuFoodItemView target, View source) {
    this.target = target;

    target.itemRootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'itemRootView'", FoodListItemView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", FoodListItemBottomLayout.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    target.desView = Utils.findRequiredViewAsType(source, R.id.des, "field 'desView'", TextView.class);
    target.saleInfoView = Utils.findRequiredViewAsType(source, R.id.sale_info, "field 'saleInfoView'", TextView.class);
    target.promotionAndLimitView = Utils.findRequiredViewAsType(source, R.id.promotion_and_limit, "field 'promotionAndLimitView'", FoodPromotionAndLimitView.class);
    target.featuredView = Utils.findRequiredView(source, R.id.featured, "field 'featuredView'");
    target.priceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceView'", TextView.class);
    target.stockView = Utils.findRequiredViewAsType(source, R.id.stock, "field 'stockView'", TextView.class);
    target.saleTimeTitle = Utils.findRequiredViewAsType(source, R.id.sale_time_range_title, "field 'saleTimeTitle'", TextView.class);
    target.peppery = Utils.findRequiredView(source, R.id.peppery, "field 'peppery'");
    target.foodOperationView = Utils.findRequiredViewAsType(source, R.id.sp_food_operation, "field 'foodOperationView'", ShopFoodOperationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before the fields makes a second unbind throw instead of silently repeating.
    ShopMenuFoodItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the child view references that the target holds.
    target.itemRootView = null;
    target.bottomLayout = null;
    target.nameView = null;
    target.desView = null;
    target.saleInfoView = null;
    target.promotionAndLimitView = null;
    target.featuredView = null;
    target.priceView = null;
    target.stockView = null;
    target.saleTimeTitle = null;
    target.peppery = null;
    target.foodOperationView = null;
  }
}
