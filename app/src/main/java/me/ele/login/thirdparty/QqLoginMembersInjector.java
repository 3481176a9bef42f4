/*
 * Dagger MembersInjector that sets QqLoginManager's injected application and loginBiz fields,
 * calling each Provider's get() on every injectMembers call. The constructor asserts that both
 * providers are non-null. A null instance throws NullPointerException before any field is set.
 */
package me.ele.login.thirdparty;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.login.biz.LoginBiz;

public final class QqLoginMembersInjector implements MembersInjector<QqLoginManager> {
  private final Provider<Application> applicationProvider;
  private final Provider<LoginBiz> loginBizProvider;

  public QqLoginMembersInjector(Provider<Application> applicationProvider, Provider<LoginBiz> loginBizProvider) {  
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert loginBizProvider != null;
    this.loginBizProvider = loginBizProvider;
  }

  @Override
  public void injectMembers(QqLoginManager instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.application = applicationProvider.get();
    instance.loginBiz = loginBizProvider.get();
  }

  public static MembersInjector<QqLoginManager> create(Provider<Application> applicationProvider, Provider<LoginBiz> loginBizProvider) {  
    return new QqLoginMembersInjector(applicationProvider, loginBizProvider);
  }
}
