/*
 * Dagger factory that wraps a SearchModule3 and passes every get() call to that module's
 * provideShopService, so each request reaches the registry lookup.
 */
package me.ele.shopping.ui.search;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class SearchModule_ProvideShopServiceFactory implements Factory<ShopDataService> {

    private final SearchModule3 module;

    public SearchModule_ProvideShopServiceFactory(SearchModule3 module){
        // This null check runs only when Java assertions are enabled.
        assert module != null;
        this.module = module;
    }
    
    public ShopDataService provideShopService() {
        return module.provideShopService();
    }

    public static Factory<ShopDataService> create(SearchModule3 module){
        return new SearchModule_ProvideShopServiceFactory(module);
    }

    @Override
    public ShopDataService get() {
        return provideShopService();
    }

}
