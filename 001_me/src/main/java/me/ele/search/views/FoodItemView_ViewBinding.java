/*
 * Binds seven child views of a food item row to the target: one plain view, one image, one span
 * text view and four text labels. The constructor looks them up in order and stops at the first
 * one that is missing or of the wrong type, so later fields stay unassigned. unbind nulls all
 * seven and then forgets the target.
 */
package me.ele.search.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.EleImageView;
import me.ele.component.widget.SpanTextView;
import me.ele.search.R;

public class FoodItemView_ViewBinding<T extends FoodItemView> implements Unbinder {
    public T target;

    @UiThread
    public FoodItemView_ViewBinding(T target, View source) {
        this.target = target;

        // The dashed line uses findRequiredView without a cast, so any view type is accepted for
        // it, unlike the typed lookups below.
        target.vDashedLine = Utils.findRequiredView(source, R.id.dashed_line, "field 'vDashedLine'");
        target.vFoodName = Utils.findRequiredViewAsType(source, R.id.lbl_food_name, "field 'vFoodName'", TextView.class);
        target.vFoodImage = Utils.findRequiredViewAsType(source, R.id.iv_food, "field 'vFoodImage'", EleImageView.class);
        target.vPrice = Utils.findRequiredViewAsType(source, R.id.lbl_price, "field 'vPrice'", TextView.class);
        target.vSaleInfo = Utils.findRequiredViewAsType(source, R.id.lbl_sale_info, "field 'vSaleInfo'", SpanTextView.class);
        target.vPromotion = Utils.findRequiredViewAsType(source, R.id.lbl_promotion, "field 'vPromotion'", TextView.class);
        target.vPromotionLimit = Utils.findRequiredViewAsType(source, R.id.lbl_promotion_limit, "field 'vPromotionLimit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vDashedLine = null;
        target.vFoodName = null;
        target.vFoodImage = null;
        target.vPrice = null;
        target.vSaleInfo = null;
        target.vPromotion = null;
        target.vPromotionLimit = null;

        this.target = null;
    }
}
