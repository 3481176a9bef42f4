/*
 * Fills a WeiboLoginManager's context and loginService fields from two providers. injectMembers()
 * delegates to injectWeiboFields(), which pulls a value from each provider on every call.
 */
package me.ele.login.thirdparty;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.login.biz.LoginBiz;

public final class WeiboMembersInjector implements MembersInjector<WeiboLoginManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<LoginBiz> loginManagerProvider;

  @Override
  public void injectMembers(WeiboLoginManager instance) {  
    injectWeiboFields(instance);
  }

  public WeiboMembersInjector(Provider<Application> applicationProvider, Provider<LoginBiz> loginManagerProvider) {  
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
  }

  public void injectWeiboFields(WeiboLoginManager instance) {  
    // A null instance is rejected before either provider is asked, so no provider work is done for
    // a call that cannot succeed.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Values are written straight to the fields, so those fields must be visible to this class
    // from the same package.
    instance.context = applicationProvider.get();
    instance.loginService = loginManagerProvider.get();
  }

  public static MembersInjector<WeiboLoginManager> create(Provider<Application> applicationProvider, Provider<LoginBiz> loginManagerProvider) {  
    return new WeiboMembersInjector(applicationProvider, loginManagerProvider);
  }
}
