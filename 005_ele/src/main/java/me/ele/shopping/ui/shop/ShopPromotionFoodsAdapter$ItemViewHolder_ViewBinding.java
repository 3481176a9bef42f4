/*
 * Looks up the eleven views of a promotion food grid item inside a given root view and stores each
 * one in the matching field of an ItemViewHolder, then clears those fields again in unbind. The
 * constructor does every lookup in one pass, and unbind may be called only once per instance.
 */
package me.ele.shopping.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.component.widget.RoundButton;
import me.ele.shopping.R;
import me.ele.shopping.ui.food.FoodFeaturedView;
import me.ele.shopping.ui.food.FoodPromotionAndLimitView;

public class ShopPromotionFoodsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; unbind sets this to null, and that is how a second unbind call
   * is detected.
   */
  private ShopPromotionFoodsAdapter.ItemViewHolder target;

  @UiThread
  public ShopPromotionFoodsAdapter$ItemViewHolder_ViewBinding(ShopPromotionFoodsAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the source view or the view
    // found has a different type, so the inflated layout must contain every one of these ids.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", AppDraweeView.class);
    target.foodIconView = Utils.findRequiredViewAsType(source, R.id.food_icon, "field 'foodIconView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    target.saleInfoView = Utils.findRequiredViewAsType(source, R.id.sale_info, "field 'saleInfoView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceView'", TextView.class);
    target.promotionAndLimitView = Utils.findRequiredViewAsType(source, R.id.promotion_and_limit, "field 'promotionAndLimitView'", FoodPromotionAndLimitView.class);
    target.categoryPromotionView = Utils.findRequiredViewAsType(source, R.id.category_view, "field 'categoryPromotionView'", RoundButton.class);
    target.saleTimeTitle = Utils.findRequiredViewAsType(source, R.id.sale_time_range_title, "field 'saleTimeTitle'", TextView.class);
    target.stockView = Utils.findRequiredViewAsType(source, R.id.stock, "field 'stockView'", TextView.class);
    target.featuredView = Utils.findRequiredViewAsType(source, R.id.featured, "field 'featuredView'", FoodFeaturedView.class);
    target.foodOperationView = Utils.findRequiredViewAsType(source, R.id.sp_food_operation, "field 'foodOperationView'", ShopFoodOperationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopPromotionFoodsAdapter.ItemViewHolder target = this.target;
    // A second call throws instead of silently doing nothing, because the first call already
    // nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer refers to the holder once unbind
    // returns.
    this.target = null;

    target.imageView = null;
    target.foodIconView = null;
    target.nameView = null;
    target.saleInfoView = null;
    target.priceView = null;
    target.promotionAndLimitView = null;
    target.categoryPromotionView = null;
    target.saleTimeTitle = null;
    target.stockView = null;
    target.featuredView = null;
    target.foodOperationView = null;
  }
}
