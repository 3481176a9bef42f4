/*
 * Dagger factory whose get() calls AppModule.provideApplication on every call and keeps no cached
 * result; create is a shorthand for the constructor.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Application;

import dagger.internal.Factory;

public final class AppModule_ProvideApplicationFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvideApplicationFactory(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {  
    return module.provideApplication();
  }

  public static Factory<Application> create(AppModule module) {  
    return new AppModule_ProvideApplicationFactory(module);
  }
}
