/*
 * Exposes FeedbackModule's Application as a Dagger Factory; get() delegates to the module on every
 * call and keeps no cached instance.
 */
package me.ele.account.utils;

import android.app.Application;

import dagger.internal.Factory;

public final class ApplicationProviderFactory implements Factory<Application> {
  private final FeedbackModule module;

  public ApplicationProviderFactory(FeedbackModule module) {  
    // Checked only when Java assertions are enabled; otherwise a null module fails later, at the
    // first get().
    assert module != null;
    this.module = module;
  }

  @Override 
  public Application get() {  
    return module.provideApplication();
  }

  public static Factory<Application> create(FeedbackModule module) {  
    return new ApplicationProviderFactory(module);
  }
}
