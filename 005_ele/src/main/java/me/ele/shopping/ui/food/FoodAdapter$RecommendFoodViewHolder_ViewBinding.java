/*
 * Fills the eleven view fields of a FoodAdapter.RecommendFoodViewHolder from its inflated item
 * view and sets them all back to null on unbind. Every lookup is required, so the source view's
 * layout must contain each listed id with the matching widget class. unbind clears the stored
 * target before releasing the fields, so it can succeed only once per binding.
 */
package me.ele.shopping.ui.food;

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
import me.ele.shopping.ui.shop.ShopFoodOperationView;

public class FoodAdapter$RecommendFoodViewHolder_ViewBinding implements Unbinder {
  private FoodAdapter.RecommendFoodViewHolder target;

  @UiThread
  public FoodAdapter$RecommendFoodViewHolder_ViewBinding(FoodAdapter.RecommendFoodViewHolder target,
      View source) {
    this.target = target;

    // Each lookup both finds the id and checks the view's class. A layout that puts a different
    // widget under an id fails here, naming the quoted field in the error, rather than later in
    // bind.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", AppDraweeView.class);
    target.foodIconView = Utils.findRequiredViewAsType(source, R.id.food_icon, "field 'foodIconView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    target.saleInfoView = Utils.findRequiredViewAsType(source, R.id.sale_info, "field 'saleInfoView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceView'", TextView.class);
    target.promotionAndLimitView = Utils.findRequiredViewAsType(source, R.id.promotion_and_limit, "field 'promotionAndLimitView'", FoodPromotionAndLimitView.class);
    target.categoryPromotionView = Utils.findRequiredViewAsType(source, R.id.category_view, "field 'categoryPromotionView'", RoundButton.class);
    target.stockView = Utils.findRequiredViewAsType(source, R.id.stock, "field 'stockView'", TextView.class);
    target.saleTimeTitle = Utils.findRequiredViewAsType(source, R.id.sale_time_range_title, "field 'saleTimeTitle'", TextView.class);
    target.featuredView = Utils.findRequiredViewAsType(source, R.id.featured, "field 'featuredView'", FoodFeaturedView.class);
    target.foodOperationView = Utils.findRequiredViewAsType(source, R.id.sp_food_operation, "field 'foodOperationView'", ShopFoodOperationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodAdapter.RecommendFoodViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any later unbind call hit the
    // IllegalStateException above.
    this.target = null;

    target.imageView = null;
    target.foodIconView = null;
    target.nameView = null;
    target.saleInfoView = null;
    target.priceView = null;
    target.promotionAndLimitView = null;
    target.categoryPromotionView = null;
    target.stockView = null;
    target.saleTimeTitle = null;
    target.featuredView = null;
    target.foodOperationView = null;
  }
}
