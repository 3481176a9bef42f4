/*
 * Dagger factory for Application that forwards each get() to QqModule.provideApplication(), which
 * reads the application from the module's service registry; the module is its only state.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import dagger.internal.Factory;

public final class QqApplicationFactory implements Factory<Application> {
  private final QqModule module;

  public QqApplicationFactory(QqModule module) {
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

  public static Factory<Application> create(QqModule module) {
    return new QqApplicationFactory(module);
  }
}
