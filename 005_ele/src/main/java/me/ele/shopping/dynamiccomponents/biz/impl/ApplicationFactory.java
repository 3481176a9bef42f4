/*
 * Hands out the module's Application, calling provideApplication again on each get; the component
 * passes it on to RetrofitFactory.
 */
package me.ele.shopping.dynamiccomponents.biz.impl;

import android.app.Application;

import dagger.internal.Factory;

@SuppressWarnings("all")
public final class ApplicationFactory implements Factory<Application> {
  private final DynamicComponentsBizModule module;

  public ApplicationFactory(DynamicComponentsBizModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    return module.provideApplication();
  }

  public static Factory<Application> create(DynamicComponentsBizModule module) {
    return new ApplicationFactory(module);
  }
}
