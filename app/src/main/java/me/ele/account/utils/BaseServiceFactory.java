/*
 * Dagger factory that yields the ActivityTracker by calling AccountModule.provideBaseService on
 * every get, with no caching of its own.
 */
package me.ele.account.utils;

import dagger.internal.Factory;

import me.ele.base.ActivityTracker;

public final class BaseServiceFactory implements Factory<ActivityTracker> {
  private final AccountModule module;

  public BaseServiceFactory(AccountModule module) {  
    // The assert only runs when assertions are enabled; otherwise a null module surfaces later, at
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public ActivityTracker get() {  
    return provideBaseService();
  }

  public static Factory<ActivityTracker> create(AccountModule module) {  
    return new BaseServiceFactory(module);
  }

  public ActivityTracker provideBaseService() {  
    return module.provideBaseService();
  }
}
