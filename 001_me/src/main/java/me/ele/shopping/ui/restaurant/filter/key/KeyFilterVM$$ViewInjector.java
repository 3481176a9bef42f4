/*
 * Wires the confirm and clear views of a KeyFilterVM layout to click listeners built from this
 * injector and the target. findRequiredView fails when either view is absent, and reset does
 * nothing.
 */
package me.ele.shopping.ui.restaurant.filter.key;

import android.view.View;

import butterknife.ButterKnife;

import me.ele.R;

public class KeyFilterVM$$ViewInjector<T extends KeyFilterVM> implements ButterKnife.Injector<T> {
    @Override
    public void reset(T target) {
    }

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.confirm, "method 'confirmClick'");
        view.setOnClickListener(new ConfirmClickListener(this, target));
        view = finder.findRequiredView(source, R.id.clear, "method 'clearClick'");
        view.setOnClickListener(new ClearClickListener(this, target));
    }
}
