/*
 * Dagger MembersInjector for SearchWordsView. It first runs the injector for the ScrollView
 * superclass, then sets searchService from bizProvider and dataService from userServiceProvider.
 * The providers are queried on every injection, so each instance gets whatever they return at that
 * moment.
 */
package me.ele.shopping.ui.search;

import android.widget.ScrollView;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.shopping.biz.ShopDataService;

public final class SearchWordsViewInjector implements MembersInjector<SearchWordsView> {
    private final MembersInjector<ScrollView> superInjector;
    private final Provider<ShopDataService> bizProvider;
    private final Provider<UserService2> userServiceProvider;

    public SearchWordsViewInjector(MembersInjector<ScrollView> superInjector, Provider<ShopDataService> bizProvider, Provider<UserService2> userServiceProvider) {
        assert superInjector != null;
        this.superInjector = superInjector;
        assert bizProvider != null;
        this.bizProvider = bizProvider;
        assert userServiceProvider != null;
        this.userServiceProvider = userServiceProvider;
    }

    @Override
    public void injectMembers(SearchWordsView instance) {
        injectFields(instance);
    }

    public static MembersInjector<SearchWordsView> create(MembersInjector<ScrollView> superInjector, Provider<ShopDataService> bizProvider,
                                                          Provider<UserService2> userServiceProvider) {
        return new SearchWordsViewInjector(superInjector, bizProvider, userServiceProvider);
    }

    public void injectFields(SearchWordsView instance) {
        // This explicit check throws even when assertions are disabled, unlike the constructor's
        // assert statements.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The superclass injector runs first, so inherited members are filled before this class's
        // fields.
        superInjector.injectMembers(instance);
        instance.searchService = bizProvider.get();
        // dataService receives the UserService2 instance.
        instance.dataService = userServiceProvider.get();
    }
}
