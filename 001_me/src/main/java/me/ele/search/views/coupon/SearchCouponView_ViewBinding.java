/*
 * Wires a SearchCouponView's coupon list and tips fields to views looked up by id inside a source
 * view, and clears them again on unbind.
 */
package me.ele.search.views.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.search.R;

public class SearchCouponView_ViewBinding<T extends SearchCouponView> implements Unbinder {
    public T target;

    @UiThread
    public SearchCouponView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails when the id is missing or the view is not of the requested class, and
        // the quoted field name appears in that error.
        target.couponList = Utils.findRequiredViewAsType(source, R.id.sc_coupon_list, "field 'couponList'", RecyclerView.class);
        target.tips = Utils.findRequiredViewAsType(source, R.id.sc_coupon_tips, "field 'tips'", TextView.class);
    }

    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        // A second unbind call fails here, because the first call set target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.couponList = null;
        target.tips = null;

        this.target = null;
    }
}
