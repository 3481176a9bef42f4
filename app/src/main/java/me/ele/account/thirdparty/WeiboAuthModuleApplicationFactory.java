/*
 * Dagger factory for Application. Each get() call forwards to WeiboAuthModule.provideApplication()
 * on the module given at construction.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import dagger.internal.Factory;

public final class WeiboAuthModuleApplicationFactory implements Factory<Application> {
  private final WeiboAuthModule module;

  public WeiboAuthModuleApplicationFactory(WeiboAuthModule module) {  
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

  public static Factory<Application> create(WeiboAuthModule module) {  
    return new WeiboAuthModuleApplicationFactory(module);
  }
}
