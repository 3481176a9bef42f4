/*
 * Fills the injected field of a ShopDataFetcher from a Provider of AddressManager. Each injection
 * asks the provider again, so whether fetchers share one AddressManager depends on that provider.
 */
package me.ele.newretail.shop.data;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

public final class ShopDataFetcherMembersInjector implements MembersInjector<ShopDataFetcher> {
    private final Provider<AddressManager> locationServiceProvider;

    public ShopDataFetcherMembersInjector(Provider<AddressManager> locationServiceProvider) {
        assert locationServiceProvider != null;
        this.locationServiceProvider = locationServiceProvider;
    }

    @Override
    public void injectMembers(ShopDataFetcher instance) {
        injectLocationService(instance);
    }

    public void injectLocationService(ShopDataFetcher instance) {
        if (instance == null) {
            // A null target is rejected with an explicit message instead of failing at the field
            // write.
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // Direct field write, which works because both classes share a package and the field is
        // not private.
        instance.locationService = locationServiceProvider.get();
    }

    public static MembersInjector<ShopDataFetcher> create(Provider<AddressManager> locationServiceProvider) {
        return new ShopDataFetcherMembersInjector(locationServiceProvider);
    }
}
