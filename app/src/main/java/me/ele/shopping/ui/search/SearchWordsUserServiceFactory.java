/*
 * Dagger Factory that supplies UserService2 by delegating get() to
 * SearchWordsModule.provideUserService on every call, without caching, so each request runs the
 * module's registry lookup again.
 */
package me.ele.shopping.ui.search;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class SearchWordsUserServiceFactory implements Factory<UserService2> {
    private final SearchWordsModule module;

    public SearchWordsUserServiceFactory(SearchWordsModule module) {
        // Checked only when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public UserService2 get() {
        return provideUserService();
    }

    public static Factory<UserService2> create(SearchWordsModule module) {
        return new SearchWordsUserServiceFactory(module);
    }

    public UserService2 provideUserService() {
        return module.provideUserService();
    }
}
