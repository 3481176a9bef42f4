/*
 * Looks up the five views of a single-food card inside a given root and stores them in the
 * holder's fields, then clears them again on unbind, which may run only once.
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
    /**
     * Holder being filled; unbind sets this to null, which is how a second unbind is detected.
     */
    private FoodView.SingleFoodVH target;

    @UiThread
    public FoodView$SingleFoodVH_ViewBinding(FoodView.SingleFoodVH target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field, when the id is missing from source or the
        // view has another type, so a layout change fails here at once.
        target.logoView = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logoView'", ImageView.class);
        target.foodNameView = Utils.findRequiredViewAsType(source, R.id.food_name, "field 'foodNameView'", TextView.class);
        target.shopNameView = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopNameView'", TextView.class);
        target.priceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceView'", SpanTextView.class);
        target.buyView = Utils.findRequiredViewAsType(source, R.id.buy, "field 'buyView'", TextView.class);
    }

    @CallSuper
    public void unbind() {
        FoodView.SingleFoodVH target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.logoView = null;
        target.foodNameView = null;
        target.shopNameView = null;
        target.priceView = null;
        target.buyView = null;
    }
}
