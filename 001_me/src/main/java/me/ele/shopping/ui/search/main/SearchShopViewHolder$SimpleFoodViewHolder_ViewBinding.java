/*
 * Binds the three text views of a food row to a SearchShopViewHolder.SimpleFoodViewHolder by id
 * and releases them again in unbind. The constructor must run first, and unbind works once,
 * throwing on a second call because the stored holder is then null.
 */
package me.ele.shopping.ui.search.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class SearchShopViewHolder$SimpleFoodViewHolder_ViewBinding implements Unbinder {
    private SearchShopViewHolder.SimpleFoodViewHolder holder;

    public SearchShopViewHolder$SimpleFoodViewHolder_ViewBinding(SearchShopViewHolder.SimpleFoodViewHolder holder, View view) {
        this.holder = holder;
        // The name, price and month sales views must all exist as TextView in the row layout, or
        // the lookup fails.
        holder.vFoodNameView = Utils.findRequiredViewAsType(view, R.id.food_name, "field 'vFoodNameView'", TextView.class);
        holder.vFoodPriceView = Utils.findRequiredViewAsType(view, R.id.food_price, "field 'vFoodPriceView'", TextView.class);
        holder.vFoodMonthSalesView = Utils.findRequiredViewAsType(view, R.id.v_food_month_sales, "field 'vFoodMonthSalesView'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchShopViewHolder.SimpleFoodViewHolder holder = this.holder;
        if(holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            holder.vFoodNameView = null;
            holder.vFoodPriceView = null;
            holder.vFoodMonthSalesView = null;
        }
    }
}
