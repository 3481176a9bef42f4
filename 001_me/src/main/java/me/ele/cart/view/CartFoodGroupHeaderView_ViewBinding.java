/*
 * Wires a CartFoodGroupHeaderView's promotion tip, action and icon fields to the views with those
 * ids under a source view, and routes taps on the action view to the target's onClickActionView.
 * The constructor does every lookup at once and fails with an exception if a required view is
 * missing or has the wrong type. unbind clears the fields, detaches the click listener and drops
 * the target.
 */
package me.ele.cart.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.component.widget.IconView;
import me.ele.component.widget.SpanTextView;

public class CartFoodGroupHeaderView_ViewBinding<T extends CartFoodGroupHeaderView> implements Unbinder {
    public T target;
    private View actionViewRaw;

    @UiThread
    public CartFoodGroupHeaderView_ViewBinding(final T target, View source) {
        this.target = target;
        target.promotionTipView = Utils.findRequiredViewAsType(source, R.id.promotion_tip, "field 'promotionTipView'", SpanTextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.action, "field 'actionView' and method 'onClickActionView'");
        target.actionView = Utils.castView(view, R.id.action, "field 'actionView'", TextView.class);
        // Keeps its own reference to the action view so unbind can still detach the listener after
        // target.actionView has been nulled.
        actionViewRaw = view;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled, so one tap doesn't call onClickActionView twice.
        actionViewRaw.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickActionView(v);
            }
        });
        target.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", IconView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.promotionTipView = null;
        target.actionView = null;
        target.iconView = null;

        actionViewRaw.setOnClickListener(null);
        actionViewRaw = null;

        this.target = null;
    }
}
