/*
 * Wires the item_attribute view of an AttributeViewHolderVM to an AttributeClickListener holding
 * this injector and the target, so a tap reaches onClick; reset has nothing to clear because no
 * view field is kept.
 */
package me.ele.shopping.ui.restaurant;

import android.view.View;

import butterknife.ButterKnife$Finder;
import butterknife.ButterKnife$Injector;

import me.ele.R;

public class AttributeViewHolderVM$$ViewInjector<T extends AttributeViewHolderVM> implements ButterKnife$Injector<T> {
    @Override
    public void inject(ButterKnife$Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_attribute, "method 'onClick'");
        view.setOnClickListener(new AttributeClickListener(this, target));
    }

    @Override
    public void reset(T target) {
    }
}
