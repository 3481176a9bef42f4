/*
 * Binds FoodInfoLayout's annotated fields to views found by id under a source view, and clears
 * them again on unbind(). Every lookup is a required one, so a missing id or a view of the wrong
 * class fails construction instead of leaving a null field behind.
 */
package me.ele.shopping.ui.food;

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
import me.ele.shopping.ui.shop.ShopFoodOperationView;

public class FoodInfoLayout_ViewBinding implements Unbinder {
    private FoodInfoLayout target;

    @UiThread
    public FoodInfoLayout_ViewBinding(FoodInfoLayout target) {
        // Uses the layout itself as the search root, since the layout inflates its own children
        // into itself.
        this(target, target);
    }

    @UiThread
    public FoodInfoLayout_ViewBinding(FoodInfoLayout target, View source) {
        this.target = target;

        target.vFoodName = Utils.findRequiredViewAsType(source, R.id.food_name, "field 'vFoodName'", TextView.class);
        target.vPeppery = Utils.findRequiredViewAsType(source, R.id.peppery, "field 'vPeppery'", ImageView.class);
        target.vSaleInfo = Utils.findRequiredViewAsType(source, R.id.sale_info, "field 'vSaleInfo'", TextView.class);
        target.vPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'vPrice'", NumTextView.class);
        target.vStock = Utils.findRequiredViewAsType(source, R.id.stock, "field 'vStock'", RoundButton.class);
        target.vPromotionAndLimit = Utils.findRequiredViewAsType(source, R.id.promotion_and_limit, "field 'vPromotionAndLimit'", FoodPromotionAndLimitView.class);
        target.vFeatured = Utils.findRequiredViewAsType(source, R.id.featured, "field 'vFeatured'", FoodFeaturedView.class);
        // vDivider is typed as a plain View, so no class check is made when it is looked up.
        target.vDivider = Utils.findRequiredView(source, R.id.divider, "field 'vDivider'");
        target.foodOperationView = Utils.findRequiredViewAsType(source, R.id.sp_food_operation, "field 'foodOperationView'", ShopFoodOperationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FoodInfoLayout target = this.target;
        // unbind() works only once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // target is cleared before the field resets, so the one-call rule holds no matter how the
        // resets below go.
        this.target = null;

        target.vFoodName = null;
        target.vPeppery = null;
        target.vSaleInfo = null;
        target.vPrice = null;
        target.vStock = null;
        target.vPromotionAndLimit = null;
        target.vFeatured = null;
        target.vDivider = null;
        target.foodOperationView = null;
    }
}
