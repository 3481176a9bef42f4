/*
 * Supplies UserManager to the verification login callback component by looking it up in the
 * ServiceLocator registry tied to the given Application.
 */
package me.ele.login.biz.callback;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.login.biz.UserManager;

@Module
public class VerificationLoginCallbackModule {

  protected final ServiceLocator serviceLocator;

  public VerificationLoginCallbackModule(Application application) {
    // The locator is fetched once, when the module is constructed.
    this.serviceLocator = ServiceLocator.getInstance(application);
  }

  @Provides
  public UserManager provideLoginService() {
    // The registry is consulted on each call, and the module keeps no copy of the result.
    return serviceLocator.getRegistry().get(UserManager.class);
  }
}
