/*
 * Factory for UserPromotionApi that obtains the client from its provider on each get() and hands
 * it to AppBizModule.provideRemindApi. It shares the client provider with the DevicePushApi
 * factory in DaggerAppBizComponent, so both APIs are built from whatever client that provider
 * returns.
 */
package me.ele.application.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.application.biz.api.UserPromotionApi;

public final class ProvideRemindApiFactory implements Factory<UserPromotionApi> {
    private final AppBizModule module;
    private final Provider<retrofit2.aa> retrofitProvider;

    public ProvideRemindApiFactory(AppBizModule module, Provider<retrofit2.aa> provider) {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.retrofitProvider = provider;
    }

    public UserPromotionApi get() {
        return module.provideRemindApi((retrofit2.aa) this.retrofitProvider.get());
    }

    public static Factory<UserPromotionApi> create(AppBizModule module, Provider<retrofit2.aa> retrofitProvider) {
        return new ProvideRemindApiFactory(module, retrofitProvider);
    }
}
