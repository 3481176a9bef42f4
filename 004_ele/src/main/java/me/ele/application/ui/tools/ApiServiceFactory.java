/*
 * Supplies a UserPromotionApi on demand by pulling an aa from the injected provider and handing it
 * to ToolsModule.provideApiService; nothing is kept, so each get() asks both again.
 */
package me.ele.application.ui.tools;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.application.biz.api.UserPromotionApi;

import retrofit2.aa;

public final class ApiServiceFactory implements Factory<UserPromotionApi> {
    private final ToolsModule module;
    private final Provider<aa> retrofitProvider;

    public ApiServiceFactory(ToolsModule module, Provider<aa> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    public UserPromotionApi get() {
        // The provider is asked first, so the aa exists before the module builds the API from it.
        return module.provideApiService((aa) retrofitProvider.get());
    }

    public static Factory<UserPromotionApi> create(ToolsModule module, Provider<aa> retrofitProvider) {
        return new ApiServiceFactory(module, retrofitProvider);
    }
}
