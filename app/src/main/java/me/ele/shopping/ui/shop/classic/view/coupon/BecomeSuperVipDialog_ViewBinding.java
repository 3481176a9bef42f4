/*
 * Binds BecomeSuperVipDialog's two text fields and wires its cancel and recharge views to the
 * matching click methods. The clicked views are kept in fields so that unbind() can clear their
 * listeners along with the text fields. unbind() is allowed once, because it nulls the target it
 * checks.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class BecomeSuperVipDialog_ViewBinding<T extends BecomeSuperVipDialog> implements Unbinder {
    public T target;

    /**
     * Kept only so that unbind() can remove the click listeners from these views.
     */
    private View cancelView;
    private View rechargeView;

    @UiThread
    public BecomeSuperVipDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.vPrice = Utils.findRequiredViewAsType(source, R.id.v_price, "field 'vPrice'", TextView.class);
        target.vDescription = Utils.findRequiredViewAsType(source, R.id.v_description, "field 'vDescription'", TextView.class);

        view = Utils.findRequiredView(source, R.id.v_right, "method 'onClickCancel'");
        cancelView = view;
        // Butterknife's debouncing listener ignores a click that arrives while a previous one is
        // still being handled, so a fast double tap does not dismiss or route twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.v_recharge, "method 'onClickRecharge'");
        rechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRecharge();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vPrice = null;
        target.vDescription = null;

        // Clearing the listeners drops their reference to the target, so the views no longer call
        // into the dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
        rechargeView.setOnClickListener(null);
        rechargeView = null;

        this.target = null;
    }
}
