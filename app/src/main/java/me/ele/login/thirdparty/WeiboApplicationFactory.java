/*
 * Adapts ThirdPartyModule.provideApplication() to Dagger's Factory; get() and getApplication()
 * call the module every time, so nothing is cached here.
 */
package me.ele.login.thirdparty;

import android.app.Application;

import dagger.internal.Factory;

public final class WeiboApplicationFactory implements Factory<Application> {
  private final ThirdPartyModule weiboModule;

  @Override
  public Application get() {  
    return getApplication();
  }

  public WeiboApplicationFactory(ThirdPartyModule weiboModule) {  
    // The assert only runs with assertions enabled; otherwise a null module fails later, at get().
    assert weiboModule != null;
    this.weiboModule = weiboModule;
  }

  public Application getApplication() {  
    return weiboModule.provideApplication();
  }

  public static Factory<Application> create(ThirdPartyModule weiboModule) {  
    return new WeiboApplicationFactory(weiboModule);
  }
}
