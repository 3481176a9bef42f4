/*
 * Finds the name, image and price views of one food entry by id, checks their types and stores
 * them in the holder, then clears them when unbound.
 */
package me.ele.shopping.dynamiccomponents.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;

public class HighQualityListStub$HighQualityInnerFoodAdapter$InnerFoodVH_ViewBinding implements Unbinder {
    private HighQualityListStub.HighQualityInnerFoodAdapter.InnerFoodVH target;

    /**
     * The source must be the inflated food layout. The first lookup whose id is absent, or whose
     * view has another class, throws.
     */
    @UiThread
    public HighQualityListStub$HighQualityInnerFoodAdapter$InnerFoodVH_ViewBinding(HighQualityListStub.HighQualityInnerFoodAdapter.InnerFoodVH target, View source) {
        this.target = target;

        target.vFoodName = Utils.findRequiredViewAsType(source, R.id.food_name, "field 'vFoodName'", TextView.class);
        target.vFoodImage = Utils.findRequiredViewAsType(source, R.id.food_image, "field 'vFoodImage'", AppDraweeView.class);
        target.vFoodPrice = Utils.findRequiredViewAsType(source, R.id.food_price, "field 'vFoodPrice'", SpanTextView.class);
    }

    /**
     * The target reference is dropped before the three fields are reset, so calling unbind a
     * second time throws rather than clearing twice.
     */
    @CallSuper
    @Override
    public void unbind() {
        HighQualityListStub.HighQualityInnerFoodAdapter.InnerFoodVH target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vFoodName = null;
        target.vFoodImage = null;
        target.vFoodPrice = null;
    }
}
