/*
 * Builds LoginApiModule's retrofit2.aa value on demand: each get() first asks applicationProvider
 * for the Application, then passes it to provideRetrofit, whose registry call uses the fixed name
 * retrofit2.Prism. Both constructor arguments are checked only by assert, which Java skips unless
 * assertions are enabled.
 */
package me.ele.login.ui;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiRetrofitFactory implements Factory<retrofit2.aa> {
    private final LoginApiModule module;
    private final Provider<Application> applicationProvider;

    public ApiRetrofitFactory(LoginApiModule module, Provider<Application> applicationProvider) {
        assert module != null;
        this.module = module;
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public retrofit2.aa get() {
        return module.provideRetrofit(applicationProvider.get());
    }

    public static Factory<retrofit2.aa> create(LoginApiModule module, Provider<Application> applicationProvider) {
        return new ApiRetrofitFactory(module, applicationProvider);
    }
}
