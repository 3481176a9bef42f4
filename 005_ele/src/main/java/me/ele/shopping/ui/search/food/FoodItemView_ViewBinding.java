/*
 * Butter Knife view binding for FoodItemView. The constructor looks up each required child in the
 * source view and assigns it to the matching field, and unbind clears those fields. When no
 * separate source is given, the target itself is searched, which fits FoodItemView inflating its
 * layout into itself. A second unbind throws, because the target reference is nulled on the first.
 */
package me.ele.shopping.ui.search.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;

public class FoodItemView_ViewBinding implements Unbinder {
    private FoodItemView target;

    @UiThread
    public FoodItemView_ViewBinding(FoodItemView target) {
        this(target, target);
    }

    @UiThread
    public FoodItemView_ViewBinding(FoodItemView target, View source) {
        this.target = target;

        // Each lookup is required, so Butter Knife throws if an id is missing or a typed view has
        // the wrong type, naming the field in the message.
        target.vDashedLine = Utils.findRequiredView(source, R.id.dashed_line, "field 'vDashedLine'");
        target.vFoodName = Utils.findRequiredViewAsType(source, R.id.food_name, "field 'vFoodName'", TextView.class);
        target.vFoodImage = Utils.findRequiredViewAsType(source, R.id.food_image, "field 'vFoodImage'", AppDraweeView.class);
        target.vPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'vPrice'", TextView.class);
        target.vSaleInfo = Utils.findRequiredViewAsType(source, R.id.sale_info, "field 'vSaleInfo'", SpanTextView.class);
        target.vPromotion = Utils.findRequiredViewAsType(source, R.id.promotion, "field 'vPromotion'", TextView.class);
        target.vPromotionLimit = Utils.findRequiredViewAsType(source, R.id.promotion_limit, "field 'vPromotionLimit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FoodItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later unbind fails at the check above.
        this.target = null;

        target.vDashedLine = null;
        target.vFoodName = null;
        target.vFoodImage = null;
        target.vPrice = null;
        target.vSaleInfo = null;
        target.vPromotion = null;
        target.vPromotionLimit = null;
    }
}
