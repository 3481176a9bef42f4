/*
 * Copies the five child views of a one-food card into a FoodView.SingleFoodVH holder, and later
 * clears them again; unbind may run only once after construction.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;

public class FoodView$SingleFoodVH_ViewBinding implements Unbinder {
    private FoodView.SingleFoodVH target;

    @UiThread
    public FoodView$SingleFoodVH_ViewBinding(FoodView.SingleFoodVH target, View source) {
        this.target = target;
        target.logoView = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logoView'", ImageView
                .class);
        target.foodNameView = Utils.findRequiredViewAsType(source, R.id.food_name, "field 'foodNameView'", TextView.class);
        target.shopNameView = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopNameView'", TextView.class);
        target.priceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceView'", SpanTextView.class);
        target.buyView = Utils.findRequiredViewAsType(source, R.id.buy, "field 'buyView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target before the fields makes a second unbind fail at the null check.
        FoodView.SingleFoodVH target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.logoView = null;
        target.foodNameView = null;
        target.shopNameView = null;
        target.priceView = null;
        target.buyView = null;
    }
}
