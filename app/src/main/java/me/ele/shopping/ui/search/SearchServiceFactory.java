/*
 * Dagger factory for UserService that delegates every get() to SearchModule.provideService(). It
 * keeps no state besides the module passed to create() or the constructor.
 */
package me.ele.shopping.ui.search;

import dagger.internal.Factory;

import me.ele.UserService;

public final class SearchServiceFactory implements Factory<UserService> {
    private final SearchModule module;

    @Override
    public UserService get() {
        return provide();
    }

    public SearchServiceFactory(SearchModule module) {
        assert module != null;
        this.module = module;
    }

    public UserService provide() {
        return module.provideService();
    }

    public static Factory<UserService> create(SearchModule module) {
        return new SearchServiceFactory(module);
    }
}
