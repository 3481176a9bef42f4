/*
 * Builds the aa value on each get by reading the Application provider and passing the result to
 * the module's provideRetrofit. Both inputs are checked only by assert, which runs only when
 * assertions are enabled.
 */
package me.ele.shopping.dynamiccomponents.biz.impl;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.aa;

@SuppressWarnings("all")
public final class RetrofitFactory implements Factory<aa> {
  private final DynamicComponentsBizModule module;
  private final Provider<Application> application;

  public RetrofitFactory(DynamicComponentsBizModule module, Provider<Application> application) {
    assert module != null;
    this.module = module;
    assert application != null;
    this.application = application;
  }

  @Override
  public aa get() {
    return module.provideRetrofit(application.get());
  }

  public static Factory<aa> create(DynamicComponentsBizModule module, Provider<Application> application) {
    return new RetrofitFactory(module, application);
  }
}
