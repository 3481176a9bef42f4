/*
 * Fills the nine view fields of a FoodInfoHeaderView with views found by id under a root view, and
 * sets them back to null in unbind.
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
    public FoodInfoHeaderView_ViewBinding(FoodInfoHeaderView foodInfoHeaderView) {
        // The header is its own root, because its layout is inflated into it.
        this(foodInfoHeaderView, foodInfoHeaderView);
    }

    @UiThread
    public FoodInfoHeaderView_ViewBinding(FoodInfoHeaderView foodInfoHeaderView, View view) {
        this.target = foodInfoHeaderView;
        // Each lookup is required and fails with an exception naming the field when the id is
        // missing. The AsType variants also cast, so, for example, the promotion_and_limit view
        // must be a FoodPromotionAndLimitView.
        foodInfoHeaderView.nameView = Utils.findRequiredViewAsType(view, R.id.food_name, "field 'nameView'", TextView.class);
        foodInfoHeaderView.saleInfoView = Utils.findRequiredViewAsType(view, R.id.sale_info, "field 'saleInfoView'", TextView.class);
        foodInfoHeaderView.tagContainer = Utils.findRequiredView(view, R.id.tag_container, "field 'tagContainer'");
        foodInfoHeaderView.promotionAndLimitView = Utils.findRequiredViewAsType(view, R.id.promotion_and_limit, "field 'promotionAndLimitView'", FoodPromotionAndLimitView.class);
        foodInfoHeaderView.categoryPromotionView = Utils.findRequiredViewAsType(view, R.id.category_promotion_view, "field 'categoryPromotionView'", FoodCategoryPromotionView.class);
        foodInfoHeaderView.featuredView = Utils.findRequiredView(view, R.id.featured, "field 'featuredView'");
        foodInfoHeaderView.pepperyView = Utils.findRequiredView(view, R.id.peppery, "field 'pepperyView'");
        foodInfoHeaderView.coldBoxDiliverImage = Utils.findRequiredViewAsType(view, R.id.cold_box_deliver_view, "field 'coldBoxDiliverImage'", ImageView.class);
        // Must resolve to a ViewGroup because bindFood adds icon ImageViews into it.
        foodInfoHeaderView.nameContainer = Utils.findRequiredViewAsType(view, R.id.container, "field 'nameContainer'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FoodInfoHeaderView foodInfoHeaderView = this.target;
        // unbind works once; target is already null on a second call, which throws.
        if (foodInfoHeaderView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target and every field drops this object's references to the header's views.
        this.target = null;
        foodInfoHeaderView.nameView = null;
        foodInfoHeaderView.saleInfoView = null;
        foodInfoHeaderView.tagContainer = null;
        foodInfoHeaderView.promotionAndLimitView = null;
        foodInfoHeaderView.categoryPromotionView = null;
        foodInfoHeaderView.featuredView = null;
        foodInfoHeaderView.pepperyView = null;
        foodInfoHeaderView.coldBoxDiliverImage = null;
        foodInfoHeaderView.nameContainer = null;
    }
}
