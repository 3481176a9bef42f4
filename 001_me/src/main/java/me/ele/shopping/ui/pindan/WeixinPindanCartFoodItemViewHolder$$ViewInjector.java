/*
 * Wires the three text views of one cart food row. inject finds the required views with ids
 * food_name, food_quantity and food_total_price in source, casts each to TextView and stores it in
 * the matching holder field.
 */
package me.ele.shopping.ui.pindan;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.ele.R;

public class WeixinPindanCartFoodItemViewHolder$$ViewInjector<T extends WeixinPindanCartFoodItemViewHolder>
    implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.foodName = ((TextView) finder
            .castView((View) finder.findRequiredView(source, R.id.food_name,
                "field 'foodName'"), R.id.food_name, "field 'foodName'"));
        target.foodQuantity = ((TextView) finder
            .castView((View) finder.findRequiredView(source, R.id.food_quantity,
                "field 'foodQuantity'"), R.id.food_quantity, "field 'foodQuantity'"));
        target.foodTotalPrice = ((TextView) finder
            .castView((View) finder.findRequiredView(source, R.id.food_total_price,
                "field 'foodTotalPrice'"), R.id.food_total_price, "field 'foodTotalPrice'"));
    }

    /**
     * Nulls all three references so the holder no longer points at the row's views.
     */
    @Override
    public void reset(T target) {
        target.foodName = null;
        target.foodQuantity = null;
        target.foodTotalPrice = null;
    }
}
