/*
 * Dagger factory for Application that forwards each get() to TaobaoModule.provideApplication(),
 * which reads the application from the module's service registry; the module is its only state.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import dagger.internal.Factory;

public final class TaobaoApplicationFactory implements Factory<Application> {
  private final TaobaoModule module;

  public TaobaoApplicationFactory(TaobaoModule module) {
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

  public static Factory<Application> create(TaobaoModule module) {
    return new TaobaoApplicationFactory(module);
  }
}
