/*
 * Binds FoodInfoLayout's view fields by resource id and clears them again on unbind. Each lookup
 * is a required view cast to the field's type, so a layout missing one of these ids fails in the
 * constructor. unbind may run only once per binding object: a second call throws, because the
 * target reference has already been set to null.
 */
package me.ele.shopping.ui.foodddd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.NumTextView;
import me.ele.component.widget.RoundButton;
import me.ele.shopping.R;
import me.ele.shopping.ui.food.FoodFeaturedView;
import me.ele.shopping.ui.food.FoodPromotionAndLimitView;

public class FoodInfoLayout_ViewBinding implements Unbinder {
  private FoodInfoLayout target;

  @UiThread
  public FoodInfoLayout_ViewBinding(FoodInfoLayout target) {
    // With a single argument, the target view is also the root that the lookups search.
    this(target, target);
  }

  @UiThread
  public FoodInfoLayout_ViewBinding(FoodInfoLayout target, View source) {
    this.target = target;

    // The description string is only used in the exception message when the view is missing or has
    // the wrong type.
    target.vFoodName = Utils.findRequiredViewAsType(source, R.id.food_name, "field 'vFoodName'", TextView.class);
    target.vPeppery = Utils.findRequiredViewAsType(source, R.id.peppery, "field 'vPeppery'", ImageView.class);
    target.vSaleInfo = Utils.findRequiredViewAsType(source, R.id.sale_info, "field 'vSaleInfo'", TextView.class);
    target.vPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'vPrice'", NumTextView.class);
    target.vStock = Utils.findRequiredViewAsType(source, R.id.stock, "field 'vStock'", RoundButton.class);
    target.vPromotionAndLimit = Utils.findRequiredViewAsType(source, R.id.promotion_and_limit, "field 'vPromotionAndLimit'", FoodPromotionAndLimitView.class);
    target.vFeatured = Utils.findRequiredViewAsType(source, R.id.featured, "field 'vFeatured'", FoodFeaturedView.class);
    target.vMinus = Utils.findRequiredViewAsType(source, R.id.minus, "field 'vMinus'", ImageView.class);
    target.vQuantity = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'vQuantity'", TextView.class);
    target.vMinPurchase = Utils.findRequiredViewAsType(source, R.id.min_purchase, "field 'vMinPurchase'", TextView.class);
    target.vAdd = Utils.findRequiredViewAsType(source, R.id.add, "field 'vAdd'", TextView.class);
    // The divider is bound as a plain View, so no cast check applies to it.
    target.vDivider = Utils.findRequiredView(source, R.id.divider, "field 'vDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodInfoLayout target = this.target;
    // The cleared target marks this binding as used up, which makes a repeated unbind an error
    // instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vFoodName = null;
    target.vPeppery = null;
    target.vSaleInfo = null;
    target.vPrice = null;
    target.vStock = null;
    target.vPromotionAndLimit = null;
    target.vFeatured = null;
    target.vMinus = null;
    target.vQuantity = null;
    target.vMinPurchase = null;
    target.vAdd = null;
    target.vDivider = null;
  }
}
