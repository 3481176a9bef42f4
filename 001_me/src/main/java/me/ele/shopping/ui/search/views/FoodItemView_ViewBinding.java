/*
 * Butter Knife binding that copies required child views of the given root into FoodItemView's
 * public fields and clears them again on unbind.
 */
package me.ele.shopping.ui.search.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.EleImageView;
import me.ele.component.widget.SpanTextView;

public class FoodItemView_ViewBinding<T extends FoodItemView> implements Unbinder {

    public T target;

    @UiThread
    public FoodItemView_ViewBinding(T target, View view) {
        this.target = target;

        // findRequiredView throws if the id is absent, so a layout missing any of these views
        // fails here at construction and not later at use.
        target.vDashedLine = Utils.findRequiredView(view, 2131297440, "field 'vDashedLine'");
        target.vFoodName = Utils.findRequiredViewAsType(view, 2131297986, "field 'vFoodName'", TextView.class);
        target.vFoodImage = Utils.findRequiredViewAsType(view, 2131297970, "field 'vFoodImage'", EleImageView.class);
        target.vPrice = Utils.findRequiredViewAsType(view, 2131299566, "field 'vPrice'", TextView.class);
        target.vSaleInfo = Utils.findRequiredViewAsType(view, 2131299986, "field 'vSaleInfo'", SpanTextView.class);
        target.vPromotion = Utils.findRequiredViewAsType(view, 2131299597, "field 'vPromotion'", TextView.class);
        target.vPromotionLimit = Utils.findRequiredViewAsType(view, 2131299606, "field 'vPromotionLimit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.vDashedLine = null;
        target.vFoodName = null;
        target.vFoodImage = null;
        target.vPrice = null;
        target.vSaleInfo = null;
        target.vPromotion = null;
        target.vPromotionLimit = null;

        // Nulling target is what lets a repeated unbind be detected.
        this.target = null;
    }
}
