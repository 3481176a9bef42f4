/*
 * Sets a WeixinApi's application and loginManager fields from two providers. injectMembers()
 * delegates to injectWeixinFields(), which asks each provider once per call.
 */
package me.ele.login.thirdparty;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.login.biz.LoginBiz;

public final class WeixinMembersInjector implements MembersInjector<WeixinApi> {
  private final Provider<Application> applicationProvider;

  private final Provider<LoginBiz> loginManagerProvider;

  @Override
  public void injectMembers(WeixinApi instance) {  
    injectWeixinFields(instance);
  }

  public WeixinMembersInjector(Provider<Application> applicationProvider, Provider<LoginBiz> loginManagerProvider) {  
    // Asserts run only when assertions are enabled; otherwise a null provider fails at the first
    // injection.
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
  }

  public void injectWeixinFields(WeixinApi instance) {  
    // A null target is rejected before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct field writes work because the fields are protected and this class shares WeixinApi's
    // package.
    instance.application = applicationProvider.get();
    instance.loginManager = loginManagerProvider.get();
  }

  public static MembersInjector<WeixinApi> create(Provider<Application> applicationProvider, Provider<LoginBiz> loginManagerProvider) {  
    return new WeixinMembersInjector(applicationProvider, loginManagerProvider);
  }
}
