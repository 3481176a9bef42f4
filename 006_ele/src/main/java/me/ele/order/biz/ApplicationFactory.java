/*
 * Dagger factory whose get() returns ApiModule.provideApplication(), the Application type that
 * RetrofitFactory takes through its provider.
 */
package me.ele.order.biz;

import android.app.Application;

import dagger.internal.Factory;

public final class ApplicationFactory implements Factory<Application> {
  private final ApiModule module;

  public ApplicationFactory(ApiModule module) {
    // This check runs only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    return provide();
  }

  public Application provide() {
    return module.provideApplication();
  }

  public static Factory<Application> create(ApiModule module) {
    return new ApplicationFactory(module);
  }
}
