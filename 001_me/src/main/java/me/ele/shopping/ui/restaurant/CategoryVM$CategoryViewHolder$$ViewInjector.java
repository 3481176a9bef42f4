/*
 * Wires the item_category_layout view to a CategoryClickListener for the target holder, so a tap
 * reaches its click method; reset is empty because no view field is kept.
 */
package me.ele.shopping.ui.restaurant;

import android.view.View;

import butterknife.ButterKnife$Finder;
import butterknife.ButterKnife$Injector;

import me.ele.R;

public class CategoryVM$CategoryViewHolder$$ViewInjector<T extends CategoryVM$CategoryViewHolder> implements ButterKnife$Injector<T> {
    @Override
    public void inject(ButterKnife$Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_category_layout, "method 'click'");
        view.setOnClickListener(new CategoryClickListener(this, target));
    }

    @Override
    public void reset(T target) {
    }
}
