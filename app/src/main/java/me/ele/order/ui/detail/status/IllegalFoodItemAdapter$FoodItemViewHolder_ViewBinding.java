/*
 * Fills the three text fields of a food-item row holder from the row's view, and clears them on
 * unbind. Each lookup fails if its view is missing or is not a TextView. A second call to unbind
 * throws, because the target is set to null on the first call.
 */
package me.ele.order.ui.detail.status;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class IllegalFoodItemAdapter$FoodItemViewHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind, and that is what the check in unbind tests for.
     */
    private IllegalFoodItemAdapter.FoodItemViewHolder target;

    public IllegalFoodItemAdapter$FoodItemViewHolder_ViewBinding(IllegalFoodItemAdapter.FoodItemViewHolder foodItemViewHolder, View view) {
        this.target = foodItemViewHolder;
        foodItemViewHolder.contentTV = Utils.findRequiredViewAsType(view, 2131820644, "field 'contentTV'", TextView.class);
        foodItemViewHolder.quantityTV = Utils.findRequiredViewAsType(view, 2131821361, "field 'quantityTV'", TextView.class);
        foodItemViewHolder.priceTV = Utils.findRequiredViewAsType(view, 2131821428, "field 'priceTV'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        IllegalFoodItemAdapter.FoodItemViewHolder foodItemViewHolder = this.target;
        if (foodItemViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first so that any later call to unbind throws.
        this.target = null;
        foodItemViewHolder.contentTV = null;
        foodItemViewHolder.quantityTV = null;
        foodItemViewHolder.priceTV = null;
    }
}
