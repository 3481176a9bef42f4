/*
 * Fills the two cell views and the empty placeholder of a FoodLinearGridViewHolder with views
 * found by id in its item view, and sets them back to null in unbind.
 */
package me.ele.shopping.ui.food.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class FoodLinearGridViewHolder_ViewBinding implements Unbinder {
    private FoodLinearGridViewHolder target;

    @UiThread
    public FoodLinearGridViewHolder_ViewBinding(FoodLinearGridViewHolder foodLinearGridViewHolder, View view) {
        this.target = foodLinearGridViewHolder;
        foodLinearGridViewHolder.recFoodAlphaView = Utils.findRequiredView(view, R.id.rec_food_alpha, "field 'recFoodAlphaView'");
        foodLinearGridViewHolder.recFoodBetaView = Utils.findRequiredView(view, R.id.rec_food_beta, "field 'recFoodBetaView'");
        foodLinearGridViewHolder.emptyView = Utils.findRequiredView(view, R.id.empty_view, "field 'emptyView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FoodLinearGridViewHolder foodLinearGridViewHolder = this.target;
        // unbind works once; a second call finds target null and throws.
        if (foodLinearGridViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        foodLinearGridViewHolder.recFoodAlphaView = null;
        foodLinearGridViewHolder.recFoodBetaView = null;
        foodLinearGridViewHolder.emptyView = null;
    }
}
