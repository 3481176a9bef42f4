/*
 * Dagger module that resolves account and user services through the ServiceLocator bound to one
 * fragment, looked up once when the module is built and shared by both providers.
 */
package me.ele.account.ui;

import android.support.v4.app.Fragment;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;

@Module
public class MyFragmentModule {
  protected final ServiceLocator serviceLocator;

  public MyFragmentModule(Fragment fragment) {
    this.serviceLocator = ServiceLocator.of(fragment);
  }

  @Provides
  public me.ele.account.biz.AccountService provideBiz() {
    // The result is cast, so a lookup returning another type throws ClassCastException here.
    return (me.ele.account.biz.AccountService) serviceLocator.provider().obtain(me.ele.account.biz.AccountService.class);
  }

  @Provides
  public me.ele.UserService provideService() {
    return (me.ele.UserService) serviceLocator.provider().get(me.ele.UserService.class);
  }
}
