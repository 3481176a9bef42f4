/*
 * Adapts AccountServiceModule.provideApplication to Dagger's Factory; each get() calls the module
 * again, with no caching.
 */
package me.ele.account.biz;

import android.app.Application;

import dagger.internal.Factory;

public final class ApplicationFactory2 implements Factory<Application> {
  private final AccountServiceModule module;

  @Override
  public Application get() {
    return provide();
  }

  public ApplicationFactory2(AccountServiceModule module) {
    // The assert checks only when assertions are enabled; otherwise a null module fails later, on
    // get().
    assert module != null;
    this.module = module;
  }

  public Application provide() {
    return module.provideApplication();
  }

  public static Factory<Application> create(AccountServiceModule module) {
    return new ApplicationFactory2(module);
  }
}
