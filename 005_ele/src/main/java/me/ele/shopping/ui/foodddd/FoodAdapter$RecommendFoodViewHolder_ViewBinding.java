/*
 * Wires the fourteen views of a recommended-food grid cell into the fields of a
 * RecommendFoodViewHolder and releases them again. The constructor looks each view up by id in the
 * inflated source and assigns it to the matching holder field, casting to the field's widget type.
 * Every lookup is a required one, so a layout missing any of these ids, or holding the wrong
 * widget type, fails during construction. unbind() drops the held target first and then nulls
 * every field it set, so the holder stops referencing its views. The binding keeps the target only
 * between these two calls.
 */
package me.ele.shopping.ui.foodddd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.RoundButton;
import me.ele.shopping.R;
import me.ele.shopping.ui.food.FoodFeaturedView;
import me.ele.shopping.ui.food.FoodPromotionAndLimitView;

public class FoodAdapter$RecommendFoodViewHolder_ViewBinding implements Unbinder {
  private FoodAdapter.RecommendFoodViewHolder target;

  @UiThread
  public FoodAdapter$RecommendFoodViewHolder_ViewBinding(
      FoodAdapter.RecommendFoodViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.foodIconView = Utils.findRequiredViewAsType(source, R.id.food_icon, "field 'foodIconView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    target.saleInfoView = Utils.findRequiredViewAsType(source, R.id.sale_info, "field 'saleInfoView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceView'", TextView.class);
    target.promotionAndLimitView = Utils.findRequiredViewAsType(source, R.id.promotion_and_limit, "field 'promotionAndLimitView'", FoodPromotionAndLimitView.class);
    target.categoryPromotionView = Utils.findRequiredViewAsType(source, R.id.category_view, "field 'categoryPromotionView'", RoundButton.class);
    target.addView = Utils.findRequiredViewAsType(source, R.id.add, "field 'addView'", TextView.class);
    target.sizeView = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'sizeView'", TextView.class);
    // minusView is declared as a plain View, so it is looked up without a type cast, unlike the
    // other thirteen fields.
    target.minusView = Utils.findRequiredView(source, R.id.minus, "field 'minusView'");
    target.saleTimeTitle = Utils.findRequiredViewAsType(source, R.id.sale_time_range_title, "field 'saleTimeTitle'", TextView.class);
    target.stockView = Utils.findRequiredViewAsType(source, R.id.stock, "field 'stockView'", TextView.class);
    target.minPurchaseView = Utils.findRequiredViewAsType(source, R.id.min_purchase, "field 'minPurchaseView'", TextView.class);
    target.featuredView = Utils.findRequiredViewAsType(source, R.id.featured, "field 'featuredView'", FoodFeaturedView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodAdapter.RecommendFoodViewHolder target = this.target;
    // The null check makes a repeated unbind() throw instead of silently nulling fields a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields assigned in the constructor; a field added there must also be
    // cleared here.
    target.imageView = null;
    target.foodIconView = null;
    target.nameView = null;
    target.saleInfoView = null;
    target.priceView = null;
    target.promotionAndLimitView = null;
    target.categoryPromotionView = null;
    target.addView = null;
    target.sizeView = null;
    target.minusView = null;
    target.saleTimeTitle = null;
    target.stockView = null;
    target.minPurchaseView = null;
    target.featuredView = null;
  }
}
