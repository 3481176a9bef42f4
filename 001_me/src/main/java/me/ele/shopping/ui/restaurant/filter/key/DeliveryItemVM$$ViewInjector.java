/*
 * Binds the item_container view of a DeliveryItemVM layout to a click listener built from this
 * injector and the target. findRequiredView fails if the view is absent, and reset does nothing.
 */
package me.ele.shopping.ui.restaurant.filter.key;

import android.view.View;

import butterknife.ButterKnife;

import me.ele.R;

public class DeliveryItemVM$$ViewInjector<T extends DeliveryItemVM> implements ButterKnife.Injector<T> {
    @Override
    public void reset(T target) {
    }

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_container, "method 'itemClick'");
        view.setOnClickListener(new DeliveryItemClickListener(this, target));
    }
}
