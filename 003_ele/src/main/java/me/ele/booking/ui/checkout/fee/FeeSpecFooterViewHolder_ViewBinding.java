/*
 * Connects a FeeSpecFooterViewHolder to its layout. It finds the price and tips views and puts a
 * debounced click listener on the coupon intro view, which calls the holder's onClick and then
 * tracks the click. unbind may run once and removes the listener along with the references.
 */
package me.ele.booking.ui.checkout.fee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.booking.R;

public class FeeSpecFooterViewHolder_ViewBinding implements Unbinder {
    private View couponIntroView;
    private FeeSpecFooterViewHolder target;

    @UiThread
    public FeeSpecFooterViewHolder_ViewBinding(final FeeSpecFooterViewHolder target, View view) {
        this.target = target;
        target.priceView = (TextView) Utils.findRequiredViewAsType(view, R.id.order_pay, "field 'priceView'", TextView.class);
        target.superVipTipsView = (TextView) Utils.findRequiredViewAsType(view, R.id.super_vip_tips, "field 'superVipTipsView'", TextView.class);
        View view2 = Utils.findRequiredView(view, R.id.coupon_intro, "method 'onClick'");
        this.couponIntroView = view2;
        // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on a
        // later main-loop pass, so a double tap calls onClick once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onClick(clickedView);
                // Tracking errors are caught and printed, so they cannot interrupt a click whose
                // onClick has already run.
                try {
                    ClickTracker.track(clickedView, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @CallSuper
    public void unbind() {
        FeeSpecFooterViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.priceView = null;
        target.superVipTipsView = null;
        // Removing the listener stops the view from holding the holder, through the anonymous
        // class, after unbind.
        this.couponIntroView.setOnClickListener(null);
        this.couponIntroView = null;
    }
}
