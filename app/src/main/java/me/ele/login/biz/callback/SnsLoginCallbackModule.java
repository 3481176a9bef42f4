/*
 * Supplies UserManager to the SNS login callback component by looking it up in the ServiceLocator
 * registry of the given Application.
 */
package me.ele.login.biz.callback;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.login.biz.UserManager;

@Module
public class SnsLoginCallbackModule {

  protected final ServiceLocator serviceLocator;

  public SnsLoginCallbackModule(Application application) {
    // The locator is resolved once, when the module is created.
    this.serviceLocator = ServiceLocator.getInstance(application);
  }

  @Provides
  public UserManager provideLoginService() {
    // The registry is queried on every call, and nothing is cached in the module.
    return serviceLocator.getRegistry().get(UserManager.class);
  }
}
