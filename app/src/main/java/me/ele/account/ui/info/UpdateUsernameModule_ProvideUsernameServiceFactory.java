/*
 * Wraps UpdateUsernameModule as a Factory whose get call returns the module's UserService lookup
 * each time, without caching, like the AccountService factory.
 */
package me.ele.account.ui.info;

import dagger.internal.Factory;

import me.ele.UserService;

public final class UpdateUsernameModule_ProvideUsernameServiceFactory implements Factory<UserService> {
    private final UpdateUsernameModule module;

    @java.lang.Override
    public UserService get() {
        return module.provideUsernameService();
    }

    public UpdateUsernameModule_ProvideUsernameServiceFactory(UpdateUsernameModule module) {
        assert module != null;
        this.module = module;
    }

    /**
     * Static entry point that returns a new factory on each call, bound to the given module.
     */
    public static Factory<UserService> create(UpdateUsernameModule module) {
        return new UpdateUsernameModule_ProvideUsernameServiceFactory(module);
    }
}
