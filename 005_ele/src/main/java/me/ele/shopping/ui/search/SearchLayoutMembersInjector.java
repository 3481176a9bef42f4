/*
 * Injects an InsideShopSearchLayout: the ContentLoadingLayout base injector runs first, then
 * shopService is set from the UserService provider.
 */
package me.ele.shopping.ui.search;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.component.widget.ContentLoadingLayout;

public final class SearchLayoutMembersInjector implements MembersInjector<InsideShopSearchLayout> {
    private final MembersInjector<ContentLoadingLayout> baseInjector;
    private final Provider<UserService> serviceProvider;

    @Override
    public void injectMembers(InsideShopSearchLayout instance) {
        inject(instance);
    }

    public SearchLayoutMembersInjector(MembersInjector<ContentLoadingLayout> baseInjector,
            Provider<UserService> serviceProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    public void inject(InsideShopSearchLayout instance) {
        if (instance == null) {
            // A null target is refused before either step runs.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        baseInjector.injectMembers(instance);
        // shopService receives the provider's current UserService on every injection; nothing is
        // cached here.
        instance.shopService = serviceProvider.get();
    }

    public static MembersInjector<InsideShopSearchLayout> create(
            MembersInjector<ContentLoadingLayout> baseInjector,
            Provider<UserService> serviceProvider) {
        return new SearchLayoutMembersInjector(baseInjector, serviceProvider);
    }
}
