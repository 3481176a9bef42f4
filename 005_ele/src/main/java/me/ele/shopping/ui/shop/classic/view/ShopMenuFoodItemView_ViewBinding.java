/*
 * Connects the twelve view fields of ShopMenuFoodItemView to views in a source hierarchy by id,
 * and nulls all of them on unbind. Every lookup is required, so a layout missing any of these ids,
 * or holding one of the wrong type, fails here with an exception rather than leaving a null field.
 * unbind may be called only once per binding object; the target reference is cleared first, so a
 * second call throws.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.NumTextView;
import me.ele.shopping.R;
import me.ele.shopping.ui.food.FoodPromotionAndLimitView;
import me.ele.shopping.ui.shop.ShopFoodOperationView;
import me.ele.shopping.ui.shop.search.FoodListItemView;

public class ShopMenuFoodItemView_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; set to null by unbind to mark the bindings as cleared.
   */
  private ShopMenuFoodItemView target;

  @UiThread
  public ShopMenuFoodItemView_ViewBinding(ShopMenuFoodItemView target) {
    // The single-argument form searches the item view's own hierarchy.
    this(target, target);
  }

  @UiThread
  public ShopMenuFoodItemView_ViewBinding(ShopMenuFoodItemView target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if its id is absent or the found view cannot be cast
    // to the requested class.
    target.itemRootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'itemRootView'", FoodListItemView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    target.desView = Utils.findRequiredViewAsType(source, R.id.des, "field 'desView'", TextView.class);
    target.saleInfoView = Utils.findRequiredViewAsType(source, R.id.sale_info, "field 'saleInfoView'", TextView.class);
    target.promotionAndLimitView = Utils.findRequiredViewAsType(source, R.id.promotion_and_limit, "field 'promotionAndLimitView'", FoodPromotionAndLimitView.class);
    target.promotionStockLayout = Utils.findRequiredViewAsType(source, R.id.promotion_stock_layout, "field 'promotionStockLayout'", ViewGroup.class);
    // featuredView is declared as a plain View, so the plain findRequiredView lookup is used with
    // no type check.
    target.featuredView = Utils.findRequiredView(source, R.id.featured, "field 'featuredView'");
    target.priceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceView'", NumTextView.class);
    target.stockView = Utils.findRequiredViewAsType(source, R.id.stock, "field 'stockView'", TextView.class);
    target.pepperyImage = Utils.findRequiredViewAsType(source, R.id.peppery_image, "field 'pepperyImage'", ImageView.class);
    target.coldBoxDeliverView = Utils.findRequiredViewAsType(source, R.id.cold_box_deliver, "field 'coldBoxDeliverView'", ImageView.class);
    target.foodOperationView = Utils.findRequiredViewAsType(source, R.id.sp_food_operation, "field 'foodOperationView'", ShopFoodOperationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopMenuFoodItemView target = this.target;
    // Calling unbind twice throws here, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding no longer holds the view even
    // though the fields are still being reset.
    this.target = null;

    target.itemRootView = null;
    target.nameView = null;
    target.desView = null;
    target.saleInfoView = null;
    target.promotionAndLimitView = null;
    target.promotionStockLayout = null;
    target.featuredView = null;
    target.priceView = null;
    target.stockView = null;
    target.pepperyImage = null;
    target.coldBoxDeliverView = null;
    target.foodOperationView = null;
  }
}
