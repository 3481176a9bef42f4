/*
 * Adapts LoginByUsernameFragmentModule.provideApplication to the Factory interface, so each get()
 * returns the Application the module reads from its fragment-based registry; it can feed
 * FragmentRetrofitFactory's Provider<Application>.
 */
package me.ele.login.ui;

import android.app.Application;

import dagger.internal.Factory;

public final class FragmentApplicationFactory implements Factory<Application> {
    private final LoginByUsernameFragmentModule module;

    public FragmentApplicationFactory(LoginByUsernameFragmentModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Application get() {
        return module.provideApplication();
    }

    public static Factory<Application> create(LoginByUsernameFragmentModule module) {
        return new FragmentApplicationFactory(module);
    }
}
