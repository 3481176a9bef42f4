/*
 * Wires the recommended-foods view from the layout onto a ShopModifyRatingView, building on the
 * base item binding: the parent binds first, then this field is looked up, and unbind releases it
 * after the parent unbinds.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import me.ele.order.R;
import me.ele.order.ui.rate.adapter.food.ModifyRecommendFoodItemView;

public class ShopModifyRatingView_ViewBinding<T extends ShopModifyRatingView> extends ShopBaseItemView_ViewBinding<T> {
    @UiThread
    public ShopModifyRatingView_ViewBinding(T target, View source) {
        super(target, source);

        // Throws if the layout has no recommend_foods view or it is not a
        // ModifyRecommendFoodItemView.
        target.foodItemView = Utils.findRequiredViewAsType(source, R.id.recommend_foods, "field 'foodItemView'", ModifyRecommendFoodItemView.class);
    }

    @Override
    public void unbind() {
        // Kept in a local before super.unbind(), so the field can be cleared whatever the parent
        // does to this.target.
        T target = (T) this.target;

        super.unbind();

        target.foodItemView = null;
    }
}
