/*
 * Connects a FoodItemViewHolder to three TextViews found under the row root: food_name to
 * contentTV, quantity to quantityTV and price to priceTV. Each lookup throws if the view is
 * missing or is not a TextView. unbind nulls the three fields and the target reference, and a
 * second call throws IllegalStateException.
 */
package me.ele.shopping.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class IllegalFoodItemAdapter$FoodItemViewHolder_ViewBinding implements Unbinder {
    private IllegalFoodItemAdapter.FoodItemViewHolder target;

    @UiThread
    public IllegalFoodItemAdapter$FoodItemViewHolder_ViewBinding(IllegalFoodItemAdapter.FoodItemViewHolder target, View source) {
        this.target = target;
        target.contentTV = Utils.findRequiredViewAsType(source, R.id.food_name, "field 'contentTV'", TextView.class);
        target.quantityTV = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantityTV'", TextView.class);
        target.priceTV = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IllegalFoodItemAdapter.FoodItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.contentTV = null;
        target.quantityTV = null;
        target.priceTV = null;
    }
}
