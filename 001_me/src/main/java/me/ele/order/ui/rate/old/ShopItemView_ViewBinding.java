/*
 * Binds the food_item view of a ShopItemView layout to its foodItemView field, after the base
 * binding runs, and clears that field again on unbind.
 */
package me.ele.order.ui.rate.old;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import me.ele.order.R;

public class ShopItemView_ViewBinding<T extends ShopItemView> extends ShopBaseItemView_ViewBinding<T> {
    @UiThread
    public ShopItemView_ViewBinding(T target, View source) {
        super(target, source);

        // Butterknife throws here if the source has no food_item view or it is not a
        // RecommendFoodItemView.
        target.foodItemView = Utils.findRequiredViewAsType(source, R.id.food_item, "field 'foodItemView'", RecommendFoodItemView.class);
    }

    @Override
    public void unbind() {
        // Read into a local before super.unbind runs, so the field cleared below belongs to the
        // same target.
        T target = this.target;

        super.unbind();

        target.foodItemView = null;
    }
}
