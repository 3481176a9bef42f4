/*
 * Supplies the Application by passing each get() on to AppModule.provideApplication() with no
 * caching, so every call reaches the module.
 */
package me.ele.booking.biz.api;

import android.app.Application;

import dagger.internal.Factory;

public final class AppModule_ProvideApplicationFactory implements Factory<Application> {
  private final AppModule module;
  
  public AppModule_ProvideApplicationFactory(AppModule module) {  
    // Checked only when Java assertions are enabled; otherwise a null module fails later, at
    // get().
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
  
  public static Factory<Application> create(AppModule module) {  
    return new AppModule_ProvideApplicationFactory(module);
  }
}
