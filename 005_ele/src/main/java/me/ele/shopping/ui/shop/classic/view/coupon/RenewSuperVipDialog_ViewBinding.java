/*
 * Connects a RenewSuperVipDialog to the views in its layout and to its two click handlers, and it
 * can later detach them. The single-argument constructor looks views up in the dialog window's
 * decor view, so it only works after the content view has been set. Each lookup is required, so a
 * layout missing any listed id fails at bind time. unbind clears every assigned field and both
 * click listeners, and a second call throws.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;

public class RenewSuperVipDialog_ViewBinding implements Unbinder {
    /**
     * Bound dialog. It is set to null by unbind, which also marks the binding as cleared.
     */
    private RenewSuperVipDialog target;
    /**
     * The renew and give-up views are kept here so unbind can remove their listeners even after
     * the dialog's own fields are nulled.
     */
    private View viewRenew;
    private View viewGiveUp;

    @UiThread
    public RenewSuperVipDialog_ViewBinding(RenewSuperVipDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RenewSuperVipDialog_ViewBinding(final RenewSuperVipDialog target, View source) {
        this.target = target;

        // Reused for the two views that carry click handlers. Each one is looked up once, then
        // cast or stored and wired.
        View view;
        target.vRoot = Utils.findRequiredView(source, R.id.root, "field 'vRoot'");
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
        target.vSubTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'vSubTitle'", TextView.class);
        target.vBonusNumber = Utils.findRequiredViewAsType(source, R.id.bonus_num, "field 'vBonusNumber'", SpanTextView.class);
        target.vBottom = Utils.findRequiredView(source, R.id.bottom_layout, "field 'vBottom'");
        view = Utils.findRequiredView(source, R.id.renew, "field 'vRenew' and method 'clickRenew'");
        target.vRenew = Utils.castView(view, R.id.renew, "field 'vRenew'", TextView.class);
        viewRenew = view;
        // The debouncing listener drops repeated taps that arrive before it re-enables itself, so
        // a double tap cannot open the link twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRenew();
                // The tracking call runs after the dialog's handler and is wrapped, so a tracking
                // failure only prints a stack trace and cannot undo or block the click that
                // already ran.
                try {
                    ClickTracker.trackClick(p0, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        target.vPriceTip = Utils.findRequiredViewAsType(source, R.id.price_tip, "field 'vPriceTip'", TextView.class);
        target.vLowPriceLayout = Utils.findRequiredView(source, R.id.low_price_layout, "field 'vLowPriceLayout'");
        target.vLowPrice = Utils.findRequiredViewAsType(source, R.id.low_price, "field 'vLowPrice'", TextView.class);
        // The give-up button has no field on the dialog. It is looked up only so its click can be
        // routed to clickGiveUp.
        view = Utils.findRequiredView(source, R.id.give_up, "method 'clickGiveUp'");
        viewGiveUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickGiveUp();
                try {
                    ClickTracker.trackClick(p0, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Subclasses overriding this must call super so the fields and listeners are still released.
     */
    @Override
    @CallSuper
    public void unbind() {
        RenewSuperVipDialog target = this.target;
        // Guards against double unbinding. The first call nulls target, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vRoot = null;
        target.vTitle = null;
        target.vSubTitle = null;
        target.vBonusNumber = null;
        target.vBottom = null;
        target.vRenew = null;
        target.vPriceTip = null;
        target.vLowPriceLayout = null;
        target.vLowPrice = null;

        // Listeners are removed from the kept view references because the dialog's vRenew field
        // was already nulled above.
        viewRenew.setOnClickListener(null);
        viewRenew = null;
        viewGiveUp.setOnClickListener(null);
        viewGiveUp = null;
    }
}
