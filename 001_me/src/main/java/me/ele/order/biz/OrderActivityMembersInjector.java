/*
 * Fills the two service fields of an OrderDataSource from providers given at creation.
 * injectMembers and injectFields do the same work. Each injection calls get on both providers
 * again, so whether instances share a service depends on what the providers return.
 */
package me.ele.order.biz;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

public final class OrderActivityMembersInjector implements MembersInjector<OrderDataSource> {
    private final Provider<AccountFacade> accountProvider;
    private final Provider<AddressManager> serviceProvider;

    public OrderActivityMembersInjector(Provider<AccountFacade> accountProvider, Provider<AddressManager> serviceProvider) {
        // These asserts only run when JVM assertions are enabled; otherwise a null provider is
        // accepted here and fails later at injection.
        assert accountProvider != null;
        this.accountProvider = accountProvider;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public void injectMembers(OrderDataSource instance) {
        injectFields(instance);
    }

    public void injectFields(OrderDataSource instance) {
        // A null target is rejected before either provider is consulted.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.accountService = accountProvider.get();
            instance.locationService = serviceProvider.get();
        }
    }

    public static MembersInjector<OrderDataSource> create(Provider<AccountFacade> accountProvider, Provider<AddressManager> serviceProvider) {
        return new OrderActivityMembersInjector(accountProvider, serviceProvider);
    }
}
