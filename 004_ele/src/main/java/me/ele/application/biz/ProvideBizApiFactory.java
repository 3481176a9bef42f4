/*
 * Factory for DevicePushApi. On each get(), it first asks the client provider for the client and
 * then passes it to AppBizModule.provideBizApi. Nothing is cached here, so every call repeats both
 * steps, including the container lookup inside provideRetrofit.
 */
package me.ele.application.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.application.biz.api.DevicePushApi;

public final class ProvideBizApiFactory implements Factory<DevicePushApi> {
    private final AppBizModule module;
    private final Provider<retrofit2.aa> retrofitProvider;

    public ProvideBizApiFactory(AppBizModule module, Provider<retrofit2.aa> provider) {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.retrofitProvider = provider;
    }

    public DevicePushApi get() {
        return module.provideBizApi((retrofit2.aa) this.retrofitProvider.get());
    }

    public static Factory<DevicePushApi> create(AppBizModule module, Provider<retrofit2.aa> retrofitProvider) {
        return new ProvideBizApiFactory(module, retrofitProvider);
    }
}
