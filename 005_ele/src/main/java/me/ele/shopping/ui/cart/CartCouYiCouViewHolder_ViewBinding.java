/*
 * Binds the five view fields of a CartCouYiCouViewHolder from an inflated row and clears them
 * again on unbind. The constructor is marked for the UI thread, and each binding can be unbound
 * once.
 */
package me.ele.shopping.ui.cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.cart.view.FoodOperationView;
import me.ele.cart.view.widget.FoodNameView;
import me.ele.component.widget.NumTextView;
import me.ele.shopping.R;

public class CartCouYiCouViewHolder_ViewBinding implements Unbinder {
    private CartCouYiCouViewHolder target;

    @UiThread
    public CartCouYiCouViewHolder_ViewBinding(CartCouYiCouViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view is not of the given
        // class; the quoted field name appears in that error.
        target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'",
                FoodNameView.class);
        target.saleInfoView = Utils.findRequiredViewAsType(source, R.id.sale_info,
                "field 'saleInfoView'", TextView.class);
        target.specView = Utils.findRequiredViewAsType(source, R.id.spec, "field 'specView'",
                TextView.class);
        target.priceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceView'",
                NumTextView.class);
        target.foodOperationView = Utils
                .findRequiredViewAsType(source, R.id.sp_food_operation, "field 'foodOperationView'",
                FoodOperationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CartCouYiCouViewHolder target = this.target;
        // A second unbind fails fast instead of quietly clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The holder reference is dropped first so the binding no longer keeps the holder alive,
        // then each view field is cleared.
        this.target = null;

        target.nameView = null;
        target.saleInfoView = null;
        target.specView = null;
        target.priceView = null;
        target.foodOperationView = null;
    }
}
