/*
 * Assigns ShopHeaderCouponLayout's notice title and coupon container fields from the views with
 * matching ids in a source view, and nulls them again on unbind.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ShopHeaderCouponLayout_ViewBinding implements Unbinder {
    private ShopHeaderCouponLayout target;

    @UiThread
    public ShopHeaderCouponLayout_ViewBinding(ShopHeaderCouponLayout target) {
        // The layout acts as its own source view for the lookups.
        this(target, target);
    }

    @UiThread
    public ShopHeaderCouponLayout_ViewBinding(ShopHeaderCouponLayout target, View source) {
        this.target = target;

        target.vNoticeTitle = Utils.findRequiredView(source, R.id.notice_title, "field 'vNoticeTitle'");
        target.vCouponContainer = Utils.findRequiredViewAsType(source, R.id.coupons_container, "field 'vCouponContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopHeaderCouponLayout target = this.target;
        // Unbinding a second time throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vNoticeTitle = null;
        target.vCouponContainer = null;
    }
}
