/*
 * Binds the six view fields of a CartFoodViewHolder from a row view and clears them again. The
 * constructor looks each view up by id in source and assigns it to target. unbind nulls those
 * fields and drops target.
 */
package me.ele.retail.ui.carts.vhmodel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.retail.R;

public class CartFoodViewHolder_ViewBinding<T extends CartFoodViewHolder> implements Unbinder {
    public T target;

    @UiThread
    public CartFoodViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when a view is missing or has another type, and the quoted
        // field name is used in that error.
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootLayout'",
                RelativeLayout.class);
        target.foodImageView = Utils.findRequiredViewAsType(source, R.id.food_image_iv, "field 'foodImageView'",
                ImageView.class);
        target.foodNameView = Utils.findRequiredViewAsType(source, R.id.food_name_tv, "field 'foodNameView'",
                TextView.class);
        target.foodDetailView = Utils.findRequiredViewAsType(source, R.id.food_desc_tv, "field 'foodDetailView'",
                TextView.class);
        target.priceView = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceView'", TextView.class);
        target.qtyView = Utils.findRequiredViewAsType(source, R.id.quantity_tv, "field 'qtyView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws rather than passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.rootLayout = null;
        target.foodImageView = null;
        target.foodNameView = null;
        target.foodDetailView = null;
        target.priceView = null;
        target.qtyView = null;

        this.target = null;
    }
}
