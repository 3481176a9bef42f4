/*
 * Dagger-style members injector that sets a SkinConfigBizImpl's skinConfigApiProvider to the
 * SkinApi provider given to create. The target receives the provider itself, so it calls get when
 * it needs the API. The assert runs only when assertions are enabled. A null target throws
 * NullPointerException.
 */
package me.ele.application.biz;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.application.biz.api.SkinApi;

public final class BizInjector implements MembersInjector<SkinConfigBizImpl> {
  private final Provider<SkinApi> apiServiceProvider;

  public BizInjector(Provider<SkinApi> apiServiceProvider) {  
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(SkinConfigBizImpl instance) {
    injectApiService(instance);
  }

  public void injectApiService(SkinConfigBizImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } 
    instance.skinConfigApiProvider = apiServiceProvider;
  }

  public static MembersInjector<SkinConfigBizImpl> create(Provider<SkinApi> apiServiceProvider) {
    return new BizInjector(apiServiceProvider);
  }
}
