/*
 * Connects a SearchShopViewHolder food row to its layout. The constructor looks up the name, price
 * and monthly-sales views in the row's root view and stores them on the holder. unbind releases
 * those three views again.
 */
package me.ele.shopping.ui.search.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;

public class SearchShopViewHolder$SimpleFoodViewHolder_ViewBinding implements Unbinder {
    
    private SearchShopViewHolder.SimpleFoodViewHolder target;

    @UiThread
    public SearchShopViewHolder$SimpleFoodViewHolder_ViewBinding(SearchShopViewHolder.SimpleFoodViewHolder target,
        View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so a row layout
        // must contain all three views.
        target.vFoodNameView = Utils.findRequiredViewAsType(source, R.id.food_name,
            "field 'vFoodNameView'", TextView.class);
        target.vFoodPriceView = Utils.findRequiredViewAsType(source, R.id.food_price,
            "field 'vFoodPriceView'", SpanTextView.class);
        target.vFoodMonthSalesView = Utils.findRequiredViewAsType(source, R.id.food_month_sales,
            "field 'vFoodMonthSalesView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SearchShopViewHolder.SimpleFoodViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind call throw the exception above instead of
        // running again.
        this.target = null;

        target.vFoodNameView = null;
        target.vFoodPriceView = null;
        target.vFoodMonthSalesView = null;
    }
}
