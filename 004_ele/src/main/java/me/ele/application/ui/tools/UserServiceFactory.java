/*
 * Supplies UserService for injection by forwarding every get() to ToolsModule.provideService,
 * which asks the host's provider; the factory keeps only the module.
 */
package me.ele.application.ui.tools;

import dagger.internal.Factory;

import me.ele.UserService;

public final class UserServiceFactory implements Factory<UserService> {
    private final ToolsModule module;

    public UserServiceFactory(ToolsModule module) {
        assert module != null;
        this.module = module;
    }

    public UserService get() {
        return module.provideService();
    }

    public static Factory<UserService> create(ToolsModule module) {
        return new UserServiceFactory(module);
    }
}
