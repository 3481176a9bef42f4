/*
 * Wires the food container of one cart group row. inject finds the required view with id
 * food_container in source, casts it to LinearLayout and stores it in foodContainer; reset nulls
 * that field.
 */
package me.ele.shopping.ui.pindan;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import me.ele.R;

public class WeixinPindanCartItemVM$$ViewInjector<T extends WeixinPindanCartItemVM>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.foodContainer = ((LinearLayout) finder.castView((View) finder
                .findRequiredView(source, R.id.food_container,
                        "field 'foodContainer'"), R.id.food_container, "field 'foodContainer'"));
    }

    @Override
    public void reset(T target) {
        target.foodContainer = null;
    }
}
