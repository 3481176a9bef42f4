/*
 * Binds ShopMenuFoodIndicatorItemView's single head-top child from the view's own tree and clears
 * it in unbind. unbind may be called once.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.ui.shop.classic.widget.FoodListCategoryHeadTopView;

public class ShopMenuFoodIndicatorItemView_ViewBinding implements Unbinder {
    private ShopMenuFoodIndicatorItemView target;

    public ShopMenuFoodIndicatorItemView_ViewBinding(ShopMenuFoodIndicatorItemView shopMenuFoodIndicatorItemView) {
        // The item view searches its own children, so its layout must be inflated before the
        // binding is created.
        this(shopMenuFoodIndicatorItemView, shopMenuFoodIndicatorItemView);
    }

    public ShopMenuFoodIndicatorItemView_ViewBinding(ShopMenuFoodIndicatorItemView shopMenuFoodIndicatorItemView, View source) {
        this.target = shopMenuFoodIndicatorItemView;
        // Throws if the id is missing or the view is not a FoodListCategoryHeadTopView.
        shopMenuFoodIndicatorItemView.vTop = Utils.findRequiredViewAsType(source, 2131821574, "field 'vTop'", FoodListCategoryHeadTopView.class);
    }

    @Override
    public void unbind() {
        ShopMenuFoodIndicatorItemView shopMenuFoodIndicatorItemView = this.target;
        if (shopMenuFoodIndicatorItemView == null) {
            // Once target has been set to null, any further unbind call throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        shopMenuFoodIndicatorItemView.vTop = null;
    }
}
