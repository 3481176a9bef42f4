/*
 * Connects FoodInfoHeaderView's nine annotated fields to the views with matching ids under source.
 * Each lookup is required, and fields narrower than View also get a type check. The
 * single-argument constructor searches the view itself. unbind nulls every field and drops the
 * target, so a second unbind throws IllegalStateException.
 */
package me.ele.shopping.ui.food.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.ui.food.promotion.FoodCategoryPromotionView;
import me.ele.shopping.ui.food.promotion.FoodPromotionAndLimitView;

public class FoodInfoHeaderView_ViewBinding implements Unbinder {
  private FoodInfoHeaderView target;

  @UiThread
  public FoodInfoHeaderView_ViewBinding(FoodInfoHeaderView target) {
    this(target, target);
  }

  @UiThread
  public FoodInfoHeaderView_ViewBinding(FoodInfoHeaderView target, View source) {
    this.target = target;

    target.nameView = Utils.findRequiredViewAsType(source, R.id.food_name, "field 'nameView'", TextView.class);
    target.saleInfoView = Utils.findRequiredViewAsType(source, R.id.sale_info, "field 'saleInfoView'", TextView.class);
    // tagContainer, featuredView and pepperyView are plain View fields, so they are found without
    // a type check.
    target.tagContainer = Utils.findRequiredView(source, R.id.tag_container, "field 'tagContainer'");
    target.promotionAndLimitView = Utils.findRequiredViewAsType(source, R.id.promotion_and_limit, "field 'promotionAndLimitView'", FoodPromotionAndLimitView.class);
    target.categoryPromotionView = Utils.findRequiredViewAsType(source, R.id.category_promotion_view, "field 'categoryPromotionView'", FoodCategoryPromotionView.class);
    target.featuredView = Utils.findRequiredView(source, R.id.featured, "field 'featuredView'");
    target.pepperyView = Utils.findRequiredView(source, R.id.peppery, "field 'pepperyView'");
    target.coldBoxDiliverImage = Utils.findRequiredViewAsType(source, R.id.cold_box_deliver_view, "field 'coldBoxDiliverImage'", ImageView.class);
    target.nameContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'nameContainer'", ViewGroup.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    FoodInfoHeaderView target = this.target;
    // A null target means unbind has already run. Because the target is cleared before the fields,
    // the check fires on every repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.saleInfoView = null;
    target.tagContainer = null;
    target.promotionAndLimitView = null;
    target.categoryPromotionView = null;
    target.featuredView = null;
    target.pepperyView = null;
    target.coldBoxDiliverImage = null;
    target.nameContainer = null;
  }
}
