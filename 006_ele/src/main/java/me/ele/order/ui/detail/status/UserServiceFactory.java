/*
 * Provider for UserService backed by the CountDownPayOrderModule; each get() forwards to the
 * module with nothing cached between calls.
 */
package me.ele.order.ui.detail.status;

import dagger.internal.Factory;

import me.ele.UserService;

public final class UserServiceFactory implements Factory<UserService> {
    private final CountDownPayOrderModule module;

    public UserServiceFactory(CountDownPayOrderModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public UserService get() {
        return provideUserService();
    }

    public UserService provideUserService() {
        // The UserService comes from the module method named provideOrderTimeService.
        return module.provideOrderTimeService();
    }

    public static Factory<UserService> create(CountDownPayOrderModule module) {
        return new UserServiceFactory(module);
    }
}
