/*
 * Produces a ComponentApi on each get by asking the module to build one from whatever
 * retrofitProvider returns at that moment; nothing is cached here, and create is the static entry
 * the component uses.
 */
package me.ele.shopping.dynamiccomponents.biz.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.shopping.dynamiccomponents.biz.api.ComponentApi;

import retrofit2.aa;

@SuppressWarnings("all")
public final class ApiFactory implements Factory<ComponentApi> {
  private final DynamicComponentsBizModule module;
  private final Provider<aa> retrofitProvider;

  public ApiFactory(DynamicComponentsBizModule module, Provider<aa> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ComponentApi get() {
    // The provider is read inside get and not in the constructor, so the aa value is obtained only
    // when an api is requested.
    return module.provideApi(retrofitProvider.get());
  }

  public static Factory<ComponentApi> create(DynamicComponentsBizModule module, Provider<aa> retrofitProvider) {
    return new ApiFactory(module, retrofitProvider);
  }
}
