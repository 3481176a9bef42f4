/*
 * Binds the two child views FoodItemPromotionLayout uses, the promotion-and-limit view and the
 * shop-member text, both as required lookups that fail at bind time if missing or of the wrong
 * type.
 */
package me.ele.shopping.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.ui.food.FoodPromotionAndLimitView;

public class FoodItemPromotionLayout_ViewBinding<T extends FoodItemPromotionLayout> implements Unbinder {

    public T target;

    @UiThread
    public FoodItemPromotionLayout_ViewBinding(T t, View view) {
        this.target = t;
        t.foodPromotionAndLimitView = Utils.findRequiredViewAsType(view, R.id.ele_shopping_promo_ttl, "field 'foodPromotionAndLimitView'", FoodPromotionAndLimitView.class);
        t.shopMemberPromotionView = Utils.findRequiredViewAsType(view, R.id.ele_shopping_food_super_member_promo, "field 'shopMemberPromotionView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // Unbinding twice throws, because the first call nulls target after clearing both fields.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.foodPromotionAndLimitView = null;
        t.shopMemberPromotionView = null;
        this.target = null;
    }
}
