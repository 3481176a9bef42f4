/*
 * Member injector for the checkout address editor. It first runs the base editor's injector, then
 * fills the checkout manager and the need-set-cart-address flag from their providers. create() is
 * the static entry that builds it from those three dependencies.
 */
package me.ele.booking.ui.checkout.address;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.ui.address.DeliverAddressEditActivity;

public final class CheckoutDeliverAddressEditInjector implements MembersInjector<CheckoutDeliverAddressEditActivity> {
    private final MembersInjector<DeliverAddressEditActivity> membersInjector;
    private final Provider<CheckoutManager> checkoutServiceProvider;
    private final Provider<Boolean> needSetCartAddressProvider;

    @Override
    public void injectMembers(CheckoutDeliverAddressEditActivity instance) {
        injectActivity(instance);
    }

    public CheckoutDeliverAddressEditInjector(MembersInjector<DeliverAddressEditActivity> membersInjector, Provider<CheckoutManager> checkoutServiceProvider, Provider<Boolean> needSetCartAddressProvider) {
        // These checks act only when assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert checkoutServiceProvider != null;
        this.checkoutServiceProvider = checkoutServiceProvider;
        assert needSetCartAddressProvider != null;
        this.needSetCartAddressProvider = needSetCartAddressProvider;
    }

    public void injectActivity(CheckoutDeliverAddressEditActivity activity) {
        if (activity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base-class fields come first. Then each provider's get() is called once per injection,
        // so the flag is read fresh every time.
        membersInjector.injectMembers(activity);
        activity.checkoutBiz = checkoutServiceProvider.get();
        activity.needSetCartAddress = needSetCartAddressProvider.get();
    }

    public static MembersInjector<CheckoutDeliverAddressEditActivity> create(MembersInjector<DeliverAddressEditActivity> membersInjector, Provider<CheckoutManager> checkoutServiceProvider, Provider<Boolean> needSetCartAddressProvider) {
        return new CheckoutDeliverAddressEditInjector(membersInjector, checkoutServiceProvider, needSetCartAddressProvider);
    }
}
