/*
 * Binds the four child views of CheckoutDeliverAddressView by id from the inflated layout and
 * nulls them again on reset. findRequiredView fails for an absent id and names the field in its
 * message. Three results are cast to their field types, while address_body is stored as a plain
 * View, matching its declared type.
 */
package me.ele.booking.ui.checkout.address;

import butterknife.ButterKnife;

import me.ele.R;

public class CheckoutDeliverAddressView$$ViewInjector<T extends CheckoutDeliverAddressView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.addressHintView = finder.castView(finder.findRequiredView(source, R.id.select_address_hint, "field 'addressHintView'"), R.id.select_address_hint, "field 'addressHintView'");
        target.addressBodyView = finder.findRequiredView(source, R.id.address_body, "field 'addressBodyView'");
        target.phoneMemberView = finder.castView(finder.findRequiredView(source, R.id.phone_member, "field 'phoneMemberView'"), R.id.phone_member, "field 'phoneMemberView'");
        target.tagDetailView = finder.castView(finder.findRequiredView(source, R.id.tag_detail, "field 'tagDetailView'"), R.id.tag_detail, "field 'tagDetailView'");
    }

    @Override
    public void reset(T target) {
        target.addressHintView = null;
        target.addressBodyView = null;
        target.phoneMemberView = null;
        target.tagDetailView = null;
    }
}
