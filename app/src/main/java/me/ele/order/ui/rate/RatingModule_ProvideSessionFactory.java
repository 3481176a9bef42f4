/*
 * Adapts RatingModule to Dagger's Factory interface, so that each get() call forwards to the
 * module's provideSession and returns that UserService.
 */
package me.ele.order.ui.rate;

import dagger.internal.Factory;

import me.ele.UserService;

public final class RatingModule_ProvideSessionFactory implements Factory<UserService> {
    private final RatingModule module;

    @Override
    public UserService get() {
        return provideSession();
    }

    public RatingModule_ProvideSessionFactory(RatingModule module) {
        assert module != null;
        this.module = module;
    }

    public UserService provideSession() {
        return module.provideSession();
    }

    /**
     * This static entry point does the same as calling the constructor directly.
     */
    public static Factory<UserService> create(RatingModule module) {
        return new RatingModule_ProvideSessionFactory(module);
    }
}
