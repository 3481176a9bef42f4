/*
 * Produces an aa for injection: each get() fetches the Application from its provider and passes it
 * to ToolsModule.provideRetrofit, and ApiServiceFactory then consumes the result through its own
 * provider.
 */
package me.ele.application.ui.tools;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.aa;

public final class RetrofitFactory implements Factory<aa> {
    private final ToolsModule module;
    private final Provider<Application> applicationProvider;

    public RetrofitFactory(ToolsModule module, Provider<Application> applicationProvider) {
        assert module != null;
        this.module = module;
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    public aa get() {
    // Nothing is cached here; repeat calls reach the module again.
    return module.provideRetrofit(applicationProvider.get());
    }

    public static Factory<aa> create(ToolsModule module, Provider<Application> applicationProvider) {
    return new RetrofitFactory(module, applicationProvider);
    }
}
