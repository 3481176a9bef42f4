package me.ele.shopping.ui.restaurant;

import android.view.View;

import butterknife.ButterKnife$Finder;
import butterknife.ButterKnife$Injector;

import me.ele.R;

/**
 * Wires clicks on item_sub_category_layout to SubCategoryViewHolder.click.
 */
public class CategoryVM$SubCategoryViewHolder$$ViewInjector<T extends CategoryVM$SubCategoryViewHolder> implements ButterKnife$Injector<T> {
    @Override
    public void inject(ButterKnife$Finder finder, final T target, Object source) {
        View view;
        // Fails at bind time if the row has no item_sub_category_layout view.
        view = finder.findRequiredView(source, R.id.item_sub_category_layout, "method 'click'");
        view.setOnClickListener(new SubCategoryClickListener(this, target));
    }

    /**
     * Only a click listener is attached, so there is nothing to reset.
     */
    @Override
    public void reset(T target) {
    }
}
