/*
 * Dagger factory that yields the Application by calling AccountModule.provideApplication on every
 * get, with no caching of its own.
 */
package me.ele.account.utils;

import android.app.Application;

import dagger.internal.Factory;

public final class ApplicationFactory implements Factory<Application> {
  private final AccountModule module;

  public ApplicationFactory(AccountModule module) {  
    // The assert only runs when assertions are enabled; otherwise a null module surfaces later, at
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {  
    return provideApplication();
  }

  public static Factory<Application> create(AccountModule module) {  
    return new ApplicationFactory(module);
  }

  public Application provideApplication() {  
    return module.provideApplication();
  }
}
