/*
 * Dagger members injector that fills OrderEntranceLoader.addressService from an AddressManager
 * provider. It keeps the provider itself, so each injection asks the provider again.
 */
package me.ele.order.utils;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

public final class OrderEntranceLoaderMembersInjector implements MembersInjector<OrderEntranceLoader> {
    private static final boolean assertionsDisabled;
    private final Provider<AddressManager> serviceProvider;

    static {
        // Computed once per class, so the null check on the provider runs only when assertions are
        // enabled.
        assertionsDisabled = !OrderEntranceLoaderMembersInjector.class.desiredAssertionStatus();
    }

    @Override
    public void injectMembers(OrderEntranceLoader instance) {
        injectAddressService(instance);
    }

    public OrderEntranceLoaderMembersInjector(Provider<AddressManager> serviceProvider) {
        // With assertions off, a null provider is accepted here and fails later, in
        // injectAddressService.
        if (!assertionsDisabled && serviceProvider == null) {
            throw new AssertionError();
        }
        this.serviceProvider = serviceProvider;
    }

    public void injectAddressService(OrderEntranceLoader instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Writes the protected field directly, which works because this class is in the same
            // package.
            instance.addressService = this.serviceProvider.get();
        }
    }

    public static MembersInjector<OrderEntranceLoader> create(Provider<AddressManager> serviceProvider) {
        return new OrderEntranceLoaderMembersInjector(serviceProvider);
    }
}
