/*
 * Looks up the header's two value views and two take-label views by id inside the header view
 * itself and assigns them to its fields, failing if any is missing. unbind sets those fields to
 * null and may run only once; a second call throws IllegalStateException.
 */
package me.ele.shopping.ui.shop.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ShopHeaderCouponView_ViewBinding implements Unbinder {

    private ShopHeaderCouponView target;

    @UiThread
    public ShopHeaderCouponView_ViewBinding(ShopHeaderCouponView target) {
        // The view is its own root, since the header inflates its layout into itself.
        this(target, target);
    }

    @UiThread
    public ShopHeaderCouponView_ViewBinding(ShopHeaderCouponView target, View source) {
        this.target = target;
        target.vVipValue = Utils.findRequiredViewAsType(source, R.id.vip_coupon_value, "field \'vVipValue\'", TextView.class);
        target.vVipTake = Utils.findRequiredViewAsType(source, R.id.vip_coupon_take, "field \'vVipTake\'", TextView.class);
        target.vValue = Utils.findRequiredViewAsType(source, R.id.coupon_value, "field \'vValue\'", TextView.class);
        target.vTake = Utils.findRequiredViewAsType(source, R.id.coupon_take, "field \'vTake\'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopHeaderCouponView target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.vVipValue = null;
            target.vVipTake = null;
            target.vValue = null;
            target.vTake = null;
        }
    }
}
