/*
 * Fills a SearchShopOutScopeActivity's injectable fields. The ContentLoadingActivity injector runs
 * first, then the search keyword string, the shop data service and the user service are read from
 * their providers. create and the constructor take the same four arguments, and injectMembers only
 * forwards to injectFields.
 */
package me.ele.shopping.ui.search;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.component.ContentLoadingActivity;
import me.ele.shopping.biz.ShopDataService;

public final class SearchShopOutScopeActivityInjector implements MembersInjector<SearchShopOutScopeActivity> {
    private final MembersInjector<ContentLoadingActivity> superInjector;
    private final Provider<String> stringProvider;
    private final Provider<ShopDataService> bizProvider;
    private final Provider<UserService2> userServiceProvider;

    public SearchShopOutScopeActivityInjector(MembersInjector<ContentLoadingActivity> superInjector, Provider<String> stringProvider, Provider<ShopDataService> bizProvider, Provider<UserService2>
            userServiceProvider) {
        // Asserts hold only with JVM assertions enabled. Without them a null provider is stored
        // and surfaces as an exception on the first injection.
        assert superInjector != null;
        this.superInjector = superInjector;
        assert stringProvider != null;
        this.stringProvider = stringProvider;
        assert bizProvider != null;
        this.bizProvider = bizProvider;
        assert userServiceProvider != null;
        this.userServiceProvider = userServiceProvider;
    }

    @Override
    public void injectMembers(SearchShopOutScopeActivity instance) {
        injectFields(instance);
    }

    public static MembersInjector<SearchShopOutScopeActivity> create(MembersInjector<ContentLoadingActivity> superInjector, Provider<String> stringProvider, Provider<ShopDataService> bizProvider,
                                                                     Provider<UserService2> userServiceProvider) {
        return new SearchShopOutScopeActivityInjector(superInjector, stringProvider, bizProvider, userServiceProvider);
    }

    public void injectFields(SearchShopOutScopeActivity instance) {
        // A null activity is refused before any provider is called, so no dependency is fetched
        // needlessly.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        superInjector.injectMembers(instance);
        // keyword is read from a String provider at injection time, so later changes to its source
        // do not reach the field unless the activity is injected again.
        instance.keyword = stringProvider.get();
        instance.shopDataService = bizProvider.get();
        // Each provider is called once per injection, in this order.
        instance.userService = userServiceProvider.get();
    }
}
