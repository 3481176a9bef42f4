/*
 * Dagger factory that hands out the Application held by SkinConfigBizModule; every get delegates
 * to the module's provideApplication, and the factory caches nothing.
 */
package me.ele.application.biz;

import android.app.Application;

import dagger.internal.Factory;

public final class ApplicationFactory implements Factory<Application> {
  private final SkinConfigBizModule module;

  public ApplicationFactory(SkinConfigBizModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {  
    return provideApplication();
  }
  
  public Application provideApplication() {  
    return module.provideApplication();
  }

  public static Factory<Application> create(SkinConfigBizModule module) {
    return new ApplicationFactory(module);
  }
}
