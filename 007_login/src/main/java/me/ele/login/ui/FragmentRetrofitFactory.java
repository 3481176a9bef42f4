/*
 * Supplies the fragment module's retrofit2.aa value: each get() takes an Application from
 * applicationProvider and passes it to provideRetrofit, which asks the registry for the entry
 * named retrofit2.Prism. VerifyServiceFactory takes a Provider of this type. The constructor's
 * null checks are asserts and run only with assertions enabled.
 */
package me.ele.login.ui;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FragmentRetrofitFactory implements Factory<retrofit2.aa> {
    private final LoginByUsernameFragmentModule module;
    private final Provider<Application> applicationProvider;

    public FragmentRetrofitFactory(LoginByUsernameFragmentModule module, Provider<Application> applicationProvider) {
        assert module != null;
        this.module = module;
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public retrofit2.aa get() {
        return module.provideRetrofit(applicationProvider.get());
    }

    public static Factory<retrofit2.aa> create(LoginByUsernameFragmentModule module, Provider<Application> applicationProvider) {
        return new FragmentRetrofitFactory(module, applicationProvider);
    }
}
