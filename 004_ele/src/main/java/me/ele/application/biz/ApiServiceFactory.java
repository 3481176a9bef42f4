/*
 * Dagger factory that produces the SkinApi by passing a Retrofit instance from its provider to
 * SkinConfigBizModule.provideSkinConfigApi. Each get asks the Retrofit provider again and calls
 * the module anew, so nothing is cached in this factory.
 */
package me.ele.application.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.application.biz.api.SkinApi;
import retrofit2.Retrofit;

public final class ApiServiceFactory implements Factory<SkinApi> {
  private final SkinConfigBizModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ApiServiceFactory(SkinConfigBizModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SkinApi get() {  
    return provideApiService();
  }
  
  public SkinApi provideApiService() {  
    return module.provideSkinConfigApi(retrofitProvider.get());
  }

  public static Factory<SkinApi> create(SkinConfigBizModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiServiceFactory(module, retrofitProvider);
  }
}
