/*
 * Connects SubInfoSimpleLayout's view fields to views found by id in a source view. The
 * constructor assigns every field, and Butterknife's required lookups throw if an id is missing or
 * has the wrong type. unbind() reverses this by nulling the same fields and the target, and it may
 * run only once per binding.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class SubInfoSimpleLayout_ViewBinding<T extends SubInfoSimpleLayout> implements Unbinder {
    public T target;

    @UiThread
    public SubInfoSimpleLayout_ViewBinding(T target, View source) {
        // The target is kept so that unbind() can reach the same fields later.
        this.target = target;

        target.vRatingLayout = Utils.findRequiredView(source, R.id.v_rating_layout, "field 'vRatingLayout'");
        target.vRatingText = Utils.findRequiredViewAsType(source, R.id.v_rating, "field 'vRatingText'", TextView.class);
        target.vFoodMonthSales = Utils.findRequiredViewAsType(source, R.id.v_food_month_sales, "field 'vFoodMonthSales'", TextView.class);
        target.vFoodMonthSalesLayout = Utils.findRequiredView(source, R.id.v_food_month_sales_layout, "field 'vFoodMonthSalesLayout'");
        target.vDelivery = Utils.findRequiredViewAsType(source, R.id.v_delivery, "field 'vDelivery'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is nulled at the end of unbind, so a second call fails here instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vRatingLayout = null;
        target.vRatingText = null;
        target.vFoodMonthSales = null;
        target.vFoodMonthSalesLayout = null;
        target.vDelivery = null;

        this.target = null;
    }
}
