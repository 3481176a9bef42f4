/*
 * Fills a FoodVH's logo, name and price fields from required children of its item view, and clears
 * them on unbind. The target reference is dropped before the fields, so a repeated unbind throws
 * instead of clearing twice.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;

public class FoodAdapter$FoodVH_ViewBinding implements Unbinder {
    private FoodAdapter.FoodVH target;

    @UiThread
    public FoodAdapter$FoodVH_ViewBinding(FoodAdapter.FoodVH target, View source) {
        this.target = target;

        // The logo must be a FoodImageView so that the holder can set a discount badge on it.
        target.logoView = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logoView'", FoodImageView.class);
        target.foodNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'foodNameView'", TextView.class);
        target.priceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceView'", SpanTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FoodAdapter.FoodVH target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.logoView = null;
        target.foodNameView = null;
        target.priceView = null;
    }
}
