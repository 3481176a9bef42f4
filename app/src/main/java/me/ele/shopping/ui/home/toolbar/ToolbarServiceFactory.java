/*
 * Dagger Factory that hands out UserService2 by passing every get() call on to the module's
 * provideService method.
 */
package me.ele.shopping.ui.home.toolbar;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class ToolbarServiceFactory implements Factory<UserService2> {
    private final HomeFragmentToolbarModule module;

    public ToolbarServiceFactory(HomeFragmentToolbarModule module) {
        // This check runs only when JVM assertions are enabled; otherwise a null module fails
        // later, in get().
        assert module != null;
        this.module = module;
    }

    @Override
    public UserService2 get() {
        return module.provideService();
    }

    public static Factory<UserService2> create(HomeFragmentToolbarModule module) {
        return new ToolbarServiceFactory(module);
    }
}
