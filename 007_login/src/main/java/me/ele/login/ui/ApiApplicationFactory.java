/*
 * Adapts LoginApiModule.provideApplication to the Factory interface; each get() returns the
 * Application the module reads from its registry, and it can serve as the Provider<Application>
 * that ApiRetrofitFactory takes.
 */
package me.ele.login.ui;

import android.app.Application;

import dagger.internal.Factory;

public final class ApiApplicationFactory implements Factory<Application> {
    private final LoginApiModule module;

    public ApiApplicationFactory(LoginApiModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Application get() {
        return module.provideApplication();
    }

    public static Factory<Application> create(LoginApiModule module) {
        return new ApiApplicationFactory(module);
    }
}
