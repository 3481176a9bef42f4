/*
 * Dagger members injector for ShopSearchPresenter. It first runs the injector for
 * SearchPresenterBase, then sets shopService from the provider. Both dependencies are asserted
 * non-null when the injector is made.
 */
package me.ele.shopping.ui.search;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopDataService;

public final class ShopSearchPresenter_MembersInjector implements MembersInjector<ShopSearchPresenter> {

    private final MembersInjector<SearchPresenterBase> parentInjector;

    private final Provider<ShopDataService> shopServiceProvider;

    public ShopSearchPresenter_MembersInjector(MembersInjector<SearchPresenterBase> parentInjector, Provider<ShopDataService> shopServiceProvider){
        assert parentInjector != null;
        this.parentInjector = parentInjector;
        assert shopServiceProvider != null;
        this.shopServiceProvider = shopServiceProvider;
    }
    
    public void injectFields(ShopSearchPresenter instance) {
        // A null instance is rejected with NullPointerException before any field is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The parent injector runs first, so the base class fields are set before this class's own
        // field.
        this.parentInjector.injectMembers(instance);
        instance.shopService = this.shopServiceProvider.get();
    }

    public static MembersInjector<ShopSearchPresenter> create(MembersInjector<SearchPresenterBase> parentInjector, Provider<ShopDataService> shopServiceProvider){
        return new ShopSearchPresenter_MembersInjector(parentInjector, shopServiceProvider);
    }

    @Override
    public void injectMembers(ShopSearchPresenter instance) {
        injectFields(instance);
    }
    
}
