/*
 * Supplies the Application by passing each get() call to ThirdPartyModule2.provideApplication(),
 * the same delegation AccountBizFactory2 uses for AccountBizApi.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import dagger.internal.Factory;

public final class ApplicationFactory implements Factory<Application> {
  private final ThirdPartyModule2 module;

  public ApplicationFactory(ThirdPartyModule2 module) {
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {  
    return provideApplication();
  }

  public Application provideApplication() {  
    return this.module.provideApplication();
  }

  public static Factory<Application> create(ThirdPartyModule2 m) {  
    return new ApplicationFactory(m);
  }
}
