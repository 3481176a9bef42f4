/*
 * Dagger members injector for DeliverAddressServiceImpl. After rejecting a null target, it copies
 * its AddressApi provider into the service's apiProvider field. The provider itself is stored, not
 * a resolved API, so each service call does its own get().
 */
package me.ele.booking.biz.biz;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.api.AddressApi;

public final class DeliverAddressMembersInjector implements MembersInjector<DeliverAddressServiceImpl> {

    private final Provider<AddressApi> apiProvider;

    public DeliverAddressMembersInjector(Provider<AddressApi> apiProvider) {
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    public void injectDeliverAddressService(DeliverAddressServiceImpl deliverAddressService) {
        if (deliverAddressService == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        deliverAddressService.apiProvider = apiProvider;
    }

    @Override
    public void injectMembers(DeliverAddressServiceImpl deliverAddressService) {
        injectDeliverAddressService(deliverAddressService);
    }

    public static MembersInjector<DeliverAddressServiceImpl> create(Provider<AddressApi> apiProvider) {
        return new DeliverAddressMembersInjector(apiProvider);
    }
}
