/*
 * Dagger factory that builds Retrofit by passing the Application from its provider to
 * ImInfoModule.provideRetrofit on every get().
 */
package me.ele.order.ui.im;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
    private final ImInfoModule module;
    private final Provider<Application> applicationProvider;

    public RetrofitFactory(ImInfoModule module, Provider<Application> applicationProvider) {
        assert module != null;
        this.module = module;
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    public Retrofit provideRetrofit() {
        // The Application provider is asked on each call, and its result becomes the argument the
        // module's Retrofit factory closes over.
        return module.provideRetrofit(applicationProvider.get());
    }

    @Override
    public Retrofit get() {
        return provideRetrofit();
    }

    public static Factory<Retrofit> create(ImInfoModule module, Provider<Application> applicationProvider) {
        return new RetrofitFactory(module, applicationProvider);
    }
}
