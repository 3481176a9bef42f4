/*
 * Binds CheckoutDeliverAddressHintView's title and content text views by id when inject runs,
 * failing with the field name if a required id is absent; reset nulls both so the target drops its
 * view references.
 */
package me.ele.booking.ui.checkout.address;

import butterknife.ButterKnife;

import me.ele.R;

public class CheckoutDeliverAddressHintView$$ViewInjector<T extends CheckoutDeliverAddressHintView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.titleView = finder.castView(finder.findRequiredView(source, R.id.title, "field 'titleView'"), R.id.title, "field 'titleView'");
        target.contentView = finder.castView(finder.findRequiredView(source, R.id.content, "field 'contentView'"), R.id.content, "field 'contentView'");
    }

    @Override
    public void reset(T target) {
        target.titleView = null;
        target.contentView = null;
    }
}
