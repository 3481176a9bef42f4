/*
 * Produces the BizApi on each get by handing the module whatever the aa provider returns. It
 * follows ApiFactory but calls provideSimpleApi, and the component shares one aa provider between
 * the two.
 */
package me.ele.shopping.dynamiccomponents.biz.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.shopping.dynamiccomponents.biz.api.BizApi;

import retrofit2.aa;

@SuppressWarnings("all")
public final class SimpleApiFactory implements Factory<BizApi> {
  private final DynamicComponentsBizModule module;
  private final Provider<aa> retrofitProvider;

  public SimpleApiFactory(DynamicComponentsBizModule module, Provider<aa> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BizApi get() {
    // Each get calls the module again, and nothing is kept between calls.
    return module.provideSimpleApi(retrofitProvider.get());
  }

  public static Factory<BizApi> create(DynamicComponentsBizModule module, Provider<aa> retrofitProvider) {
    return new SimpleApiFactory(module, retrofitProvider);
  }
}
