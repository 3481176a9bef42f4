/*
 * Binds the eight view fields of ChoiceInfoContent by resource id from a source view, and clears
 * them again on unbind. The one-argument constructor uses the target itself as the source, so the
 * ids are looked up inside the content view's own hierarchy. Butter Knife's findRequiredViewAsType
 * throws when an id is missing or the view has the wrong type, naming the field in the message.
 * unbind may run only once; a second call throws IllegalStateException because the target
 * reference has already been cleared.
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

    @UiThread
    public ChoiceInfoContent_ViewBinding(ChoiceInfoContent target) {
        // The view is its own search root, so every id must exist in its inflated layout.
        this(target, target);
    }

    @UiThread
    public ChoiceInfoContent_ViewBinding(ChoiceInfoContent target, View source) {
        this.target = target;

        target.vLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'vLayout'", ViewGroup.class);
        target.vShopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'vShopName'", TextView.class);
        target.vLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'vLabel'", TextView.class);
        target.vStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'vStatus'", TextView.class);
        target.vSpace = Utils.findRequiredViewAsType(source, R.id.space, "field 'vSpace'", Space.class);
        // Looked up as a plain View, since only its padding is used.
        target.vBackground = Utils.findRequiredView(source, R.id.background, "field 'vBackground'");
        target.vPromotionContainer = Utils.findRequiredViewAsType(source, R.id.promotion_container, "field 'vPromotionContainer'", ViewGroup.class);
        target.vCouponLayout = Utils.findRequiredViewAsType(source, R.id.coupon_layout, "field 'vCouponLayout'", ShopHeaderCouponView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChoiceInfoContent target = this.target;
        // Guards against a second unbind; the target is cleared before the fields so that repeated
        // calls fail fast.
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
