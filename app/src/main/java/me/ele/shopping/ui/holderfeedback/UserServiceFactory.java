/*
 * Dagger Factory that returns UserService by calling FeedbackModule.provideUserService on each
 * get, repeating the registry lookup each time. create wraps a module in a new factory.
 */
package me.ele.shopping.ui.holderfeedback;

import dagger.internal.Factory;

import me.ele.UserService;

public final class UserServiceFactory implements Factory<UserService> {
    private final FeedbackModule module;

    @Override
    public UserService get() {
        return createUserService();
    }

    public UserServiceFactory(FeedbackModule module) {
        assert module != null;
        this.module = module;
    }

    public UserService createUserService() {
        return module.provideUserService();
    }

    public static Factory<UserService> create(FeedbackModule module) {
        return new UserServiceFactory(module);
    }
}
