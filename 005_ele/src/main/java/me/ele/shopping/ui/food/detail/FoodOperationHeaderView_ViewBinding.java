/*
 * Binds the child views of a FoodOperationHeaderView to its fields by resource id inside a source
 * view, and unbind later nulls the same fields. The fields are set in the constructor, so unbind
 * must come after it and may succeed only once.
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

public class FoodOperationHeaderView_ViewBinding implements Unbinder {
    private FoodOperationHeaderView target;

    @UiThread
    public FoodOperationHeaderView_ViewBinding(FoodOperationHeaderView target) {
        // The header is its own view root, so it serves as both the target and the view searched
        // for ids.
        this(target, target);
    }

    @UiThread
    public FoodOperationHeaderView_ViewBinding(FoodOperationHeaderView target, View source) {
        this.target = target;
        // Each lookup fails at bind time if the id is missing or the view has another type; the
        // quoted field name goes into that error.
        target.priceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceView'", TextView.class);
        target.stockView = Utils.findRequiredViewAsType(source, R.id.stock, "field 'stockView'", TextView.class);
        target.addFoodView = Utils.findRequiredViewAsType(source, R.id.add, "field 'addFoodView'", AddFoodView.class);
        target.quantityView = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantityView'", TextView.class);
        // Bound as a plain View, so no type is checked.
        target.minusView = Utils.findRequiredView(source, R.id.minus, "field 'minusView'");
        target.minPurchaseView = Utils.findRequiredViewAsType(source, R.id.min_purchase, "field 'minPurchaseView'", TextView.class);
        target.saleTimeRangeView = Utils.findRequiredViewAsType(source, R.id.sale_time_range, "field 'saleTimeRangeView'", RoundButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FoodOperationHeaderView target = this.target;
        // Clearing the target first makes a second unbind fail here rather than pass silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
