/*
 * Member injector for the checkout address list. It runs the base list activity's injector, then
 * sets the checkout manager from its provider; create() builds it from those two dependencies.
 */
package me.ele.booking.ui.checkout.address;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.ui.address.DeliverAddressListActivity;

public final class CheckoutDeliverAddressListInjector implements MembersInjector<CheckoutDeliverAddressListActivity> {
    private final MembersInjector<DeliverAddressListActivity> membersInjector;
    private final Provider<CheckoutManager> checkoutServiceProvider;

    @Override
    public void injectMembers(CheckoutDeliverAddressListActivity instance) {
        injectActivity(instance);
    }

    public CheckoutDeliverAddressListInjector(MembersInjector<DeliverAddressListActivity> membersInjector, Provider<CheckoutManager> checkoutServiceProvider) {
        // These asserts act only when assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert checkoutServiceProvider != null;
        this.checkoutServiceProvider = checkoutServiceProvider;
    }

    public void injectActivity(CheckoutDeliverAddressListActivity activity) {
        if (activity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base-class fields are injected before the checkout manager, and the provider is asked
        // once per injection.
        membersInjector.injectMembers(activity);
        activity.checkoutService = checkoutServiceProvider.get();
    }

    public static MembersInjector<CheckoutDeliverAddressListActivity> create(MembersInjector<DeliverAddressListActivity> membersInjector, Provider<CheckoutManager> checkoutServiceProvider) {
        return new CheckoutDeliverAddressListInjector(membersInjector, checkoutServiceProvider);
    }
}
