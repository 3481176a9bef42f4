/*
 * Dagger factory for UserService2. Both get() and provide() delegate to
 * SearchActivityModule.provideDataService(), which fetches the service from the module's registry
 * on each call, and create() binds the module.
 */
package me.ele.shopping.ui.search;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class SearchDataServiceFactory implements Factory<UserService2> {
    private final SearchActivityModule module;

    @Override
    public UserService2 get() {
        return provide();
    }

    public SearchDataServiceFactory(SearchActivityModule module) {
        assert module != null;
        this.module = module;
    }

    public UserService2 provide() {
        return module.provideDataService();
    }

    public static Factory<UserService2> create(SearchActivityModule module) {
        return new SearchDataServiceFactory(module);
    }
}
