/*
 * Dagger Factory for the ActivityTracker service; each get() asks FeedbackModule afresh, so every
 * call repeats the registry lookup.
 */
package me.ele.account.utils;

import dagger.internal.Factory;

public final class BaseProviderFactory implements Factory<me.ele.base.ActivityTracker> {
  private final FeedbackModule module;

  public BaseProviderFactory(FeedbackModule module) {  
    // Runs only with assertions enabled; a null module would otherwise surface as a
    // NullPointerException in get().
    assert module != null;
    this.module = module;
  }

  @Override 
  public me.ele.base.ActivityTracker get() {  
    return module.provideBaseService();
  }

  public static Factory<me.ele.base.ActivityTracker> create(FeedbackModule module) {  
    return new BaseProviderFactory(module);
  }
}
