/*
 * Connects ShopCouponItemView's nine view fields to views found in a source view, and wires the
 * take button to onClickTake. Each lookup throws if its id is missing, and the typed lookups also
 * throw on a wrong view class. unbind nulls every field, detaches the take listener and clears
 * target, so a second unbind throws IllegalStateException.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.component.widget.NumTextView;
import me.ele.shopping.R;

public class ShopCouponItemView_ViewBinding<T extends ShopCouponItemView> implements Unbinder {
    public T target;

    private View takeView;

    @UiThread
    public ShopCouponItemView_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.vValue = Utils.findRequiredViewAsType(source, R.id.v_value, "field 'vValue'", NumTextView.class);
        target.vUnit = Utils.findRequiredViewAsType(source, R.id.v_unit, "field 'vUnit'", TextView.class);
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.v_title, "field 'vTitle'", NumTextView.class);
        // vTake is both a field and a click target. The view is therefore found once, with a
        // description naming both uses, and then cast to TextView on its own, where castView
        // reports the field if the type does not match.
        view = Utils.findRequiredView(source, R.id.v_take, "field 'vTake' and method 'onClickTake'");
        target.vTake = Utils.castView(view, R.id.v_take, "field 'vTake'", TextView.class);
        // Keeps the untyped reference that unbind needs to remove the click listener.
        takeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTake();
            }
        });
        target.vDescription = Utils.findRequiredViewAsType(source, R.id.v_description, "field 'vDescription'", TextView.class);
        target.vTakeTips = Utils.findRequiredViewAsType(source, R.id.v_take_tips, "field 'vTakeTips'", TextView.class);
        // vTakenStamp is bound as a plain View, so no type check is made.
        target.vTakenStamp = Utils.findRequiredView(source, R.id.v_taken_stamp, "field 'vTakenStamp'");
        target.vNewVipTip = Utils.findRequiredViewAsType(source, R.id.v_new_vip_tip, "field 'vNewVipTip'", TextView.class);
        target.vCornerTag = Utils.findRequiredViewAsType(source, R.id.v_corner_tag, "field 'vCornerTag'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vValue = null;
        target.vUnit = null;
        target.vTitle = null;
        target.vTake = null;
        target.vDescription = null;
        target.vTakeTips = null;
        target.vTakenStamp = null;
        target.vNewVipTip = null;
        target.vCornerTag = null;

        // The listener is detached before the reference is dropped, so the button no longer holds
        // the target through the anonymous listener.
        takeView.setOnClickListener(null);
        takeView = null;

        this.target = null;
    }
}
