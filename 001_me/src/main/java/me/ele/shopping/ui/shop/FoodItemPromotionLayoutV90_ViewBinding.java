/*
 * Binds the five child views of FoodItemPromotionLayoutV90 by resource id onto its public fields,
 * and clears them again on unbind. Each lookup is required, so a layout lacking any of these ids,
 * or holding a view of another type there, fails at bind time rather than at first use.
 */
package me.ele.shopping.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.ui.food.FoodPromotionAndLimitViewV90;

public class FoodItemPromotionLayoutV90_ViewBinding<T extends FoodItemPromotionLayoutV90> implements Unbinder {

    public T target;

    @UiThread
    public FoodItemPromotionLayoutV90_ViewBinding(T t, View view) {
        this.target = t;
        t.foodPromotionAndLimitView = Utils.findRequiredViewAsType(view, R.id.ele_shopping_promo_ttl, "field 'foodPromotionAndLimitView'", FoodPromotionAndLimitViewV90.class);
        t.shopMemberPromotionView = Utils.findRequiredViewAsType(view, R.id.ele_shopping_food_super_member_promo, "field 'shopMemberPromotionView'", TextView.class);
        t.superVipPromotionRootView = Utils.findRequiredViewAsType(view, R.id.ele_common_food_super_vip_promo_text_container, "field 'superVipPromotionRootView'", ViewGroup.class);
        t.shinyMaskView = Utils.findRequiredViewAsType(view, R.id.ele_common_food_super_vip_promo_text_shine_view, "field 'shinyMaskView'", ImageView.class);
        t.superVipPromotionView = Utils.findRequiredViewAsType(view, R.id.ele_common_food_super_vip_promo_text, "field 'superVipPromotionView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.foodPromotionAndLimitView = null;
        t.shopMemberPromotionView = null;
        t.superVipPromotionRootView = null;
        t.shinyMaskView = null;
        t.superVipPromotionView = null;
        // Dropping target last is what marks the binding as cleared for the check above.
        this.target = null;
    }
}
