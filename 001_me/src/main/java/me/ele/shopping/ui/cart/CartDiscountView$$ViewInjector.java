/*
 * Binds the discount view's des text view from the given source and clears it on reset.
 * findRequiredView fails when the id is absent instead of leaving the field null.
 */
package me.ele.shopping.ui.cart;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.ele.R;

public class CartDiscountView$$ViewInjector<T extends CartDiscountView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T t, Object source) {
        View view;

        view = finder.findRequiredView(source, R.id.des, "field 'desView'");
        t.desView = (TextView) finder.castView(view, R.id.des, "field 'desView'");
    }

    @Override
    public void reset(T t) {
        t.desView = null;
    }
}
