/*
 * Creates ShopDataFetcher instances for Dagger. Each get() constructs a new fetcher and then runs
 * the members injector on it, so the location service is set before the instance is returned.
 */
package me.ele.newretail.shop.data;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ShopDataFetcherFactory implements Factory<ShopDataFetcher> {
    private final MembersInjector<ShopDataFetcher> membersInjector;

    public ShopDataFetcherFactory(MembersInjector<ShopDataFetcher> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public ShopDataFetcher get() {
        return createFetcher();
    }

    public ShopDataFetcher createFetcher() {
        ShopDataFetcher instance = new ShopDataFetcher();
        // Injection must follow construction, because skipping it leaves locationService null.
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<ShopDataFetcher> create(MembersInjector<ShopDataFetcher> membersInjector) {
        return new ShopDataFetcherFactory(membersInjector);
    }
}
