/*
 * Binds SubInfoUnfoldedLayout's view fields with Butter Knife and clears them again. The
 * constructor looks up each required view by id in the source view and assigns it to the target's
 * field, casting where a specific type is needed. unbind nulls every field and the stored target,
 * so it can run only once per binding.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.FlowLayout;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;
import me.ele.shopping.widget.RatingBar;

public class SubInfoUnfoldedLayout_ViewBinding implements Unbinder {
    private SubInfoUnfoldedLayout target;

    @UiThread
    public SubInfoUnfoldedLayout_ViewBinding(SubInfoUnfoldedLayout target) {
        // With no separate source, the layout itself is searched for its child views.
        this(target, target);
    }

    @UiThread
    public SubInfoUnfoldedLayout_ViewBinding(SubInfoUnfoldedLayout target, View source) {
        this.target = target;

        // findRequiredView and findRequiredViewAsType throw when the id is not found or the type
        // does not match, naming the field in the message.
        target.vInfoLayout = Utils.findRequiredView(source, R.id.info_layout, "field 'vInfoLayout'");
        target.vRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'vRatingBar'", RatingBar.class);
        target.vRatingText = Utils.findRequiredViewAsType(source, R.id.rating_text, "field 'vRatingText'", TextView.class);
        target.vFoodMonthSales = Utils.findRequiredViewAsType(source, R.id.food_month_sales, "field 'vFoodMonthSales'", TextView.class);
        target.vFoodMonthSalesLayout = Utils.findRequiredView(source, R.id.food_month_sales_layout, "field 'vFoodMonthSalesLayout'");
        target.vDelivery = Utils.findRequiredViewAsType(source, R.id.delivery, "field 'vDelivery'", TextView.class);
        target.vTimeUsed = Utils.findRequiredViewAsType(source, R.id.time_used, "field 'vTimeUsed'", TextView.class);
        target.vDistance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'vDistance'", SpanTextView.class);
        target.vTagContainer = Utils.findRequiredViewAsType(source, R.id.tag_container, "field 'vTagContainer'", FlowLayout.class);
        target.vLeftMonthSalesLine = Utils.findRequiredView(source, R.id.left_month_sales_line, "field 'vLeftMonthSalesLine'");
        target.vLeftDeliveryLine = Utils.findRequiredView(source, R.id.left_delivery_line, "field 'vLeftDeliveryLine'");
        target.vLeftDistanceLine = Utils.findRequiredView(source, R.id.left_distance_line, "field 'vLeftDistanceLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SubInfoUnfoldedLayout target = this.target;
        // A second unbind call sees the null target and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields are nulled, so this binding no longer refers to
        // the layout.
        this.target = null;

        target.vInfoLayout = null;
        target.vRatingBar = null;
        target.vRatingText = null;
        target.vFoodMonthSales = null;
        target.vFoodMonthSalesLayout = null;
        target.vDelivery = null;
        target.vTimeUsed = null;
        target.vDistance = null;
        target.vTagContainer = null;
        target.vLeftMonthSalesLine = null;
        target.vLeftDeliveryLine = null;
        target.vLeftDistanceLine = null;
    }
}
