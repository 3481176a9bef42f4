/*
 * Dagger Factory that supplies ObjectUuidRegistry by delegating get() to
 * SearchAppModule.provideShop on every call, so each request runs the module's createApi call
 * again and nothing is cached here.
 */
package me.ele.shopping.ui.search;

import dagger.internal.Factory;

import me.ele.shopping.ObjectUuidRegistry;

public final class SearchModuleShopFactory implements Factory<ObjectUuidRegistry> {
    private final SearchAppModule module;

    public SearchModuleShopFactory(SearchAppModule module) {
        // This null check is active only when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public ObjectUuidRegistry get() {
        return provideShop();
    }

    public static Factory<ObjectUuidRegistry> create(SearchAppModule module) {
        return new SearchModuleShopFactory(module);
    }

    public ObjectUuidRegistry provideShop() {
        return module.provideShop();
    }
}
