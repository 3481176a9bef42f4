/*
 * Exposes WeixinModule.provideApplication() as a Dagger Factory; each get() asks the module again,
 * and WeixinModule in turn looks the Application up in its ServiceLocator registry.
 */
package me.ele.login.thirdparty;

import android.app.Application;

import dagger.internal.Factory;

public final class WeixinApplicationFactory implements Factory<Application> {
  private final WeixinModule module;

  @Override
  public Application get() {  
    return getApplication();
  }

  public WeixinApplicationFactory(WeixinModule module) {  
    assert module != null;
    this.module = module;
  }

  public Application getApplication() {  
    return module.provideApplication();
  }

  public static Factory<Application> create(WeixinModule module) {  
    return new WeixinApplicationFactory(module);
  }
}
