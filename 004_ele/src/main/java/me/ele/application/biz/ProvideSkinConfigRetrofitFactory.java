/*
 * Skin config counterpart of the client factory: each get() fetches the Application from its
 * provider and passes it to SkinConfigBizModule.provideRetrofit. That method uses the same
 * "retrofit2.Prism" key as AppBizModule, so both graphs read one container entry.
 */
package me.ele.application.biz;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProvideSkinConfigRetrofitFactory implements Factory<retrofit2.aa> {
    private final SkinConfigBizModule module;
    private final Provider<Application> applicationProvider;

    public ProvideSkinConfigRetrofitFactory(SkinConfigBizModule module, Provider<Application> provider) {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.applicationProvider = provider;
    }

    public retrofit2.aa get() {
        return module.provideRetrofit(applicationProvider.get());
    }

    public static Factory<retrofit2.aa> create(SkinConfigBizModule module, Provider<Application> applicationProvider) {
        return new ProvideSkinConfigRetrofitFactory(module, applicationProvider);
    }
}
