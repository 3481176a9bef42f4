/*
 * Dagger Factory that supplies the Application by delegating every get() to
 * TaobaoLoginModule.provideApplication. The static create() only wraps the constructor.
 */
package me.ele.login.thirdparty;

import android.app.Application;

import dagger.internal.Factory;

public final class TaobaoApplicationFactory implements Factory<Application> {
  private final TaobaoLoginModule module;

  public TaobaoApplicationFactory(TaobaoLoginModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {  
    return module.provideApplication();
  }

  public static Factory<Application> create(TaobaoLoginModule module) {  
    return new TaobaoApplicationFactory(module);
  }
}
