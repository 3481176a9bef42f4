/*
 * Wires the cart widget into the activity. inject finds the required view with id pindan_cart in
 * source, casts it to PindanCartView and stores it in pindanCartView; reset sets that field back
 * to null.
 */
package me.ele.shopping.ui.pindan;

import android.view.View;

import butterknife.ButterKnife;

import me.ele.R;
import me.ele.shopping.ui.cart.PindanCartView;

public class WeixinPindanActivity$$ViewInjector<T extends WeixinPindanActivity>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.pindanCartView = ((PindanCartView) finder.castView((View) finder
                .findRequiredView(source, R.id.pindan_cart,
                        "field 'pindanCartView'"), R.id.pindan_cart, "field 'pindanCartView'"));
    }

    @Override
    public void reset(T target) {
        target.pindanCartView = null;
    }
}
