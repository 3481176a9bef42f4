/*
 * Fills SearchPresenter's @Inject fields: the base class injector runs first, then the data
 * service, account service and abTest are taken from their providers in that order. Each
 * injectMembers call asks every provider again, so whether instances are shared depends on those
 * providers.
 */
package me.ele.shopping.ui.search;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.UserService2;
import me.ele.shopping.biz.ShopDataService;

public final class SearchPresenter_MembersInjector implements MembersInjector<SearchPresenter> {
	private final MembersInjector<SearchPresenterBase> superInjector;
    private final Provider<ShopDataService> dataServiceProvider;
    private final Provider<UserService2> accountServiceProvider;
    private final Provider<UserService> abTestProvider;

	public SearchPresenter_MembersInjector(MembersInjector<SearchPresenterBase> superInjector, Provider<ShopDataService> dataServiceProvider, Provider<UserService2> accountServiceProvider, Provider<UserService> abTestProvider) {
        // These null checks run only when assertions are enabled; a null provider otherwise fails
        // later, on its first get.
        assert superInjector != null;
        this.superInjector = superInjector;
        assert dataServiceProvider != null;
        this.dataServiceProvider = dataServiceProvider;
        assert accountServiceProvider != null;
        this.accountServiceProvider = accountServiceProvider;
        assert abTestProvider != null;
        this.abTestProvider = abTestProvider;
    }

    @Override
    public void injectMembers(SearchPresenter instance) {
        // Fails early with a clear message instead of a bare dereference inside the base injector.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Runs first so the base-class fields are set before this class's own.
        this.superInjector.injectMembers(instance);
        instance.dataService = this.dataServiceProvider.get();
        instance.accountService = this.accountServiceProvider.get();
        instance.abTest = this.abTestProvider.get();
    }

	public static MembersInjector<SearchPresenter> create(MembersInjector<SearchPresenterBase> superInjector, Provider<ShopDataService> dataServiceProvider, Provider<UserService2> accountServiceProvider, Provider<UserService> abTestProvider) {
        return new SearchPresenter_MembersInjector(superInjector, dataServiceProvider, accountServiceProvider, abTestProvider);
    }
}
