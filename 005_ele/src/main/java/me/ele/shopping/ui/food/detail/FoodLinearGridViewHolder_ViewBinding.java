/*
 * Binds FoodLinearGridViewHolder's two cell views and its empty view by id, throwing
 * IllegalStateException naming the field if one is missing, and unbind nulls them again; a second
 * unbind fails because the target was cleared on the first call.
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
    public FoodLinearGridViewHolder_ViewBinding(FoodLinearGridViewHolder target, View source) {
        this.target = target;

        target.recFoodAlphaView = Utils.findRequiredView(source, R.id.rec_food_alpha, "field 'recFoodAlphaView'");
        target.recFoodBetaView = Utils.findRequiredView(source, R.id.rec_food_beta, "field 'recFoodBetaView'");
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FoodLinearGridViewHolder target = this.target;
        // The target is checked and cleared before the fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recFoodAlphaView = null;
        target.recFoodBetaView = null;
        target.emptyView = null;
    }
}
