/*
 * Binds SubInfoSimpleLayout's five @BindView fields to the views of its inflated layout and
 * releases them in unbind.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.widget.RatingBar;

public class SubInfoSimpleLayout_ViewBinding implements Unbinder {
    private SubInfoSimpleLayout target;

    @UiThread
    public SubInfoSimpleLayout_ViewBinding(SubInfoSimpleLayout target) {
        // The layout itself is the lookup root, since it inflates its children into itself.
        this(target, (View)target);
    }

    @UiThread
    public SubInfoSimpleLayout_ViewBinding(SubInfoSimpleLayout target, View source) {
        this.target = target;
        // Each required lookup throws if the id is absent or the view has a different type, so a
        // mismatched layout fails when the binding is built.
        target.vRatingBar = (RatingBar)Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'vRatingBar'", RatingBar.class);
        target.vRatingText = (TextView)Utils.findRequiredViewAsType(source, R.id.rating_text, "field 'vRatingText'", TextView.class);
        target.vFoodMonthSales = (TextView)Utils.findRequiredViewAsType(source, R.id.food_month_sales, "field 'vFoodMonthSales'", TextView.class);
        // The sales container is held as a plain View, so it needs only the untyped lookup.
        target.vFoodMonthSalesLayout = Utils.findRequiredView(source, R.id.food_month_sales_layout, "field 'vFoodMonthSalesLayout'");
        target.vDelivery = (TextView)Utils.findRequiredViewAsType(source, R.id.delivery, "field 'vDelivery'", TextView.class);
    }

    @CallSuper
    public void unbind() {
        SubInfoSimpleLayout target = this.target;
        // Calling unbind twice throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.vRatingBar = null;
            target.vRatingText = null;
            target.vFoodMonthSales = null;
            target.vFoodMonthSalesLayout = null;
            target.vDelivery = null;
        }
    }
}
