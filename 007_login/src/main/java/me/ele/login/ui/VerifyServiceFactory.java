/*
 * Supplies CaptchaService for the username-login fragment: each get() obtains the retrofit2.aa
 * value from retrofitProvider, then calls LoginByUsernameFragmentModule.provideVerifyService with
 * it. The retrofit value is fetched before the module call on every get(), and the constructor's
 * null checks are asserts that run only with assertions enabled.
 */
package me.ele.login.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.login.verify.CaptchaService;

public final class VerifyServiceFactory implements Factory<CaptchaService> {
    private final LoginByUsernameFragmentModule module;
    private final Provider<retrofit2.aa> retrofitProvider;

    public VerifyServiceFactory(LoginByUsernameFragmentModule module, Provider<retrofit2.aa> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public CaptchaService get() {
        return module.provideVerifyService(retrofitProvider.get());
    }

    public static Factory<CaptchaService> create(LoginByUsernameFragmentModule module, Provider<retrofit2.aa> retrofitProvider) {
        return new VerifyServiceFactory(module, retrofitProvider);
    }
}
