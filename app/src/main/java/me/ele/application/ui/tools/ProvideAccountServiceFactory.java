/*
 * Adapts a NetDoctorModule to a Dagger Factory, so each get() call returns the UserService the
 * module looks up from its ServiceLocator at that moment.
 */
package me.ele.application.ui.tools;

import dagger.internal.Factory;

import me.ele.UserService;

public final class ProvideAccountServiceFactory implements Factory<UserService> {
    private final NetDoctorModule module;

    public ProvideAccountServiceFactory(NetDoctorModule module) {
        // This null check runs only when Java assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public UserService get() {
        return module.provideAccountService();
    }

    public static Factory<UserService> create(NetDoctorModule module) {
        return new ProvideAccountServiceFactory(module);
    }
}
