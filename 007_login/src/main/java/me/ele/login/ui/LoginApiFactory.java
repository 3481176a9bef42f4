/*
 * Supplies CancelLoginPopupApi by chaining two providers: get() first obtains the retrofit2.aa
 * value from retrofitProvider, then hands it to LoginApiModule.provideLoginApi. The retrofit value
 * is fetched again on every get(), always before the module call.
 */
package me.ele.login.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.login.biz.api.CancelLoginPopupApi;

public final class LoginApiFactory implements Factory<CancelLoginPopupApi> {
    private final LoginApiModule module;
    private final Provider<retrofit2.aa> retrofitProvider;

    public LoginApiFactory(LoginApiModule module, Provider<retrofit2.aa> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public CancelLoginPopupApi get() {
        return module.provideLoginApi(retrofitProvider.get());
    }

    public static Factory<CancelLoginPopupApi> create(LoginApiModule module, Provider<retrofit2.aa> retrofitProvider) {
        return new LoginApiFactory(module, retrofitProvider);
    }
}
