/*
 * Fills the five @BindView fields of a CartCouYiCouViewHolder from the inflated row view and
 * clears them again on unbind. Binding happens once in the constructor, and after unbind the
 * instance cannot be reused.
 */
package me.ele.shopping.ui.cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.cart.view.widget.FoodNameView;
import me.ele.component.widget.NumTextView;
import me.ele.shopping.R;
import me.ele.shopping.ui.shop.ShopFoodOperationView;

public class CartCouYiCouViewHolder_ViewBinding<T extends CartCouYiCouViewHolder> implements Unbinder {
    public T target;

    @UiThread
    public CartCouYiCouViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, so a layout change fails here and not later.
        target.nameView = Utils.findRequiredViewAsType(source, R.id.nameView, "field 'nameView'", FoodNameView.class);
        target.saleInfoView = Utils.findRequiredViewAsType(source, R.id.saleInfoView, "field 'saleInfoView'", TextView.class);
        target.specView = Utils.findRequiredViewAsType(source, R.id.specView, "field 'specView'", TextView.class);
        target.priceView = Utils.findRequiredViewAsType(source, R.id.priceView, "field 'priceView'", NumTextView.class);
        target.foodOperationView = Utils.findRequiredViewAsType(source, R.id.foodOperationView, "field 'foodOperationView'", ShopFoodOperationView.class);
    }

    /**
     * Subclasses that override unbind must call this version, or the fields stay set.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.nameView = null;
        target.saleInfoView = null;
        target.specView = null;
        target.priceView = null;
        target.foodOperationView = null;

        // Dropping the target reference means this binding no longer holds the holder.
        this.target = null;
    }
}
