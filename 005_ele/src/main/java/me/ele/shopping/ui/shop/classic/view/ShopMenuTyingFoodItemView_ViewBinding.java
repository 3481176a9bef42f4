/*
 * Looks up each child view that ShopMenuTyingFoodItemView marks with @BindView and assigns it to
 * the matching field; unbind clears those fields again. The constructor needs the layout to be
 * inflated already, and unbind may run only once per binding.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.NumTextView;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;
import me.ele.shopping.ui.shop.ShopFoodOperationView;

public class ShopMenuTyingFoodItemView_ViewBinding implements Unbinder {
    private ShopMenuTyingFoodItemView target;

    @UiThread
    public ShopMenuTyingFoodItemView_ViewBinding(ShopMenuTyingFoodItemView target) {
        // With no separate source, the target itself is searched, which works because the target
        // inflates its layout into itself.
        this(target, (View)target);
    }

    @UiThread
    public ShopMenuTyingFoodItemView_ViewBinding(ShopMenuTyingFoodItemView target, View source) {
        this.target = target;
        // Each lookup throws when the id is missing or the view has a different type, and the
        // message names the field, so a layout mismatch fails here instead of later with a null.
        target.vTitle = (SpanTextView)Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", SpanTextView.class);
        target.vPic = (ImageView)Utils.findRequiredViewAsType(source, R.id.pic, "field 'vPic'", ImageView.class);
        target.vFoodName = (TextView)Utils.findRequiredViewAsType(source, R.id.food_name, "field 'vFoodName'", TextView.class);
        target.vTyingInfo = (TextView)Utils.findRequiredViewAsType(source, R.id.tying_info, "field 'vTyingInfo'", TextView.class);
        target.vPrice = (NumTextView)Utils.findRequiredViewAsType(source, R.id.price, "field 'vPrice'", NumTextView.class);
        target.vMore = (TextView)Utils.findRequiredViewAsType(source, R.id.more, "field 'vMore'", TextView.class);
        target.foodOperationView = (ShopFoodOperationView)Utils.findRequiredViewAsType(source, R.id.sp_food_operation, "field 'foodOperationView'", ShopFoodOperationView.class);
    }

    @CallSuper
    public void unbind() {
        ShopMenuTyingFoodItemView target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target reference is dropped before the fields are cleared, so this binding no
            // longer holds the view.
            this.target = null;
            target.vTitle = null;
            target.vPic = null;
            target.vFoodName = null;
            target.vTyingInfo = null;
            target.vPrice = null;
            target.vMore = null;
            target.foodOperationView = null;
        }
    }
}
