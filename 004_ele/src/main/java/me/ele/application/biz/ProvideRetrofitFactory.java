/*
 * Factory for the client that, on each get(), obtains the Application from its provider and passes
 * it to AppBizModule.provideRetrofit. Whether a client is reused or newly created is decided by
 * the container's getOrCreate under the "retrofit2.Prism" key, not here.
 */
package me.ele.application.biz;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProvideRetrofitFactory implements Factory<retrofit2.aa> {
    private final AppBizModule module;
    private final Provider<Application> applicationProvider;

    public ProvideRetrofitFactory(AppBizModule module, Provider<Application> provider) {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.applicationProvider = provider;
    }

    public retrofit2.aa get() {
        return module.provideRetrofit((Application) this.applicationProvider.get());
    }

    public static Factory<retrofit2.aa> create(AppBizModule module, Provider<Application> applicationProvider) {
        return new ProvideRetrofitFactory(module, applicationProvider);
    }
}
