/*
 * Attaches ChoiceInfoContent's eight view fields to views found by id in a source view, in
 * ButterKnife's binder pattern. The constructor looks up each view and casts it to its field type,
 * failing if one is missing; unbind sets the same fields to null and may run only once.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.ui.shop.widget.ShopHeaderCouponView;

public class ChoiceInfoContent_ViewBinding implements Unbinder {
    private ChoiceInfoContent target;

    /**
     * Uses the content view itself as the root for lookups.
     */
    @UiThread
    public ChoiceInfoContent_ViewBinding(ChoiceInfoContent target) {
        this(target, target);
    }

    @UiThread
    public ChoiceInfoContent_ViewBinding(ChoiceInfoContent target, View source) {
        this.target = target;

        // Each lookup names its field, so a missing or wrongly typed view fails with a message
        // that points at it; vBackground is not cast because its field is a plain View.
        target.vLayout = (ViewGroup) Utils.findRequiredViewAsType(source, R.id.layout, "field 'vLayout'", ViewGroup.class);
        target.vShopName = (TextView) Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'vShopName'", TextView.class);
        target.vLabel = (TextView) Utils.findRequiredViewAsType(source, R.id.label, "field 'vLabel'", TextView.class);
        target.vStatus = (TextView) Utils.findRequiredViewAsType(source, R.id.status, "field 'vStatus'", TextView.class);
        target.vSpace = (Space) Utils.findRequiredViewAsType(source, R.id.space, "field 'vSpace'", Space.class);
        target.vBackground = Utils.findRequiredView(source, R.id.background, "field 'vBackground'");
        target.vPromotionContainer = (ViewGroup) Utils.findRequiredViewAsType(source, R.id.promotion_container, "field 'vPromotionContainer'", ViewGroup.class);
        target.vCouponLayout = (ShopHeaderCouponView) Utils.findRequiredViewAsType(source, R.id.coupon_layout, "field 'vCouponLayout'", ShopHeaderCouponView.class);
    }

    /**
     * Clears the stored target before nulling the fields, so a second call finds null and throws
     * IllegalStateException.
     */
    @CallSuper
    public void unbind() {
        ChoiceInfoContent target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vLayout = null;
        target.vShopName = null;
        target.vLabel = null;
        target.vStatus = null;
        target.vSpace = null;
        target.vBackground = null;
        target.vPromotionContainer = null;
        target.vCouponLayout = null;
    }
}
