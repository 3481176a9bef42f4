/*
 * Binds the header view's seven widget fields to views found by id, and clears them again on
 * unbind.
 */
package me.ele.shopping.ui.food.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.RoundButton;
import me.ele.shopping.R;
import me.ele.shopping.widget.AddFoodView;

/**
 * Holds the target only between construction and unbind, and uses the target field as a marker
 * that the binding is still live.
 */
public class FoodOperationHeaderView_ViewBinding implements Unbinder {
    private FoodOperationHeaderView target;

    @UiThread
    public FoodOperationHeaderView_ViewBinding(FoodOperationHeaderView target) {
        // Searches the target's own view tree for the child views.
        this(target, target);
    }

    @UiThread
    public FoodOperationHeaderView_ViewBinding(FoodOperationHeaderView target, View source) {
        this.target = target;
        // Each lookup fails with an exception if the id is missing or the view has a different
        // type, so no field is left silently null.
        target.priceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceView'", TextView.class);
        target.stockView = Utils.findRequiredViewAsType(source, R.id.stock, "field 'stockView'", TextView.class);
        target.addFoodView = Utils.findRequiredViewAsType(source, R.id.add, "field 'addFoodView'", AddFoodView.class);
        target.quantityView = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantityView'", TextView.class);
        target.minusView = Utils.findRequiredView(source, R.id.minus, "field 'minusView'");
        target.minPurchaseView = Utils.findRequiredViewAsType(source, R.id.min_purchase, "field 'minPurchaseView'", TextView.class);
        target.saleTimeRangeView = Utils.findRequiredViewAsType(source, R.id.sale_time_range, "field 'saleTimeRangeView'", RoundButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FoodOperationHeaderView target = this.target;
        if (target == null) {
            // A second unbind is rejected, because the first one already cleared the target
            // reference.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is dropped before the fields are cleared, so this binding no longer
        // holds the view.
        this.target = null;
        target.priceView = null;
        target.stockView = null;
        target.addFoodView = null;
        target.quantityView = null;
        target.minusView = null;
        target.minPurchaseView = null;
        target.saleTimeRangeView = null;
    }
}
