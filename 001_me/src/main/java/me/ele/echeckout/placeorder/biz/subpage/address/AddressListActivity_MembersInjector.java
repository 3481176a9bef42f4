/*
 * Fills the injected fields of a CheckoutDeliverAddressListActivity. It first lets the
 * ContentLoadingActivity injector fill the inherited members, then assigns an AccountFacade and an
 * AddressManager, each taken from its own provider at injection time. The static create method
 * only passes its three arguments to the constructor, so both ways of building the injector behave
 * the same.
 */
package me.ele.echeckout.placeorder.biz.subpage.address;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.ContentLoadingActivity;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

public final class AddressListActivity_MembersInjector implements MembersInjector<CheckoutDeliverAddressListActivity> {
    private final MembersInjector<ContentLoadingActivity> activityInjector;
    private final Provider<AccountFacade> accountServiceProvider;
    private final Provider<AddressManager> bookingServiceProvider;

    /**
     * The null checks are Java assert statements, so they run only when assertions are enabled;
     * otherwise a null argument is stored and only fails once injectMembers uses it.
     */
    public AddressListActivity_MembersInjector(MembersInjector<ContentLoadingActivity> activityInjector, Provider<AccountFacade> accountServiceProvider, Provider<AddressManager> bookingServiceProvider) {
        assert activityInjector != null;
        this.activityInjector = activityInjector;
        assert accountServiceProvider != null;
        this.accountServiceProvider = accountServiceProvider;
        assert bookingServiceProvider != null;
        this.bookingServiceProvider = bookingServiceProvider;
    }

    public void injectMembers(CheckoutDeliverAddressListActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Inherited members are injected before the subclass fields, so the base activity's
            // state is set before the two services are assigned.
            this.activityInjector.injectMembers(instance);
            instance.accountService = this.accountServiceProvider.get();
            instance.bookingService = this.bookingServiceProvider.get();
        }
    }

    public static MembersInjector<CheckoutDeliverAddressListActivity> create(MembersInjector<ContentLoadingActivity> activityInjector, Provider<AccountFacade> accountServiceProvider, Provider<AddressManager> bookingServiceProvider) {
        return new AddressListActivity_MembersInjector(activityInjector, accountServiceProvider, bookingServiceProvider);
    }
}
