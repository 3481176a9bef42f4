/*
 * Copies dependencies into a LoginBizImpl's protected fields. The five API providers are stored as
 * they are, so each LoginBizImpl method resolves its API at call time, while the UserService2
 * provider is resolved once, during injectMembers, and that single instance is kept for the
 * object's life. create() is a static factory with the same effect as the constructor.
 */
package me.ele.login.biz;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.login.biz.api.AddressBindApi;
import me.ele.login.biz.api.LoginApi;
import me.ele.login.biz.api.LogoutApi;
import me.ele.login.biz.api.SnsBindApi;
import me.ele.login.biz.api.UserProfileApi;

public final class LoginBizImplMembersInjector implements MembersInjector<LoginBizImpl> {
  private final Provider<LoginApi> accountApiProvider;
  private final Provider<SnsBindApi> loginApiProvider;
  private final Provider<UserProfileApi> userApiProvider;
  private final Provider<LogoutApi> locationApiProvider;
  private final Provider<AddressBindApi> commonApiProvider;
  private final Provider<UserService2> locationServiceProvider;

  public LoginBizImplMembersInjector(
      Provider<LoginApi> accountApiProvider,
      Provider<SnsBindApi> loginApiProvider,
      Provider<UserProfileApi> userApiProvider,
      Provider<LogoutApi> locationApiProvider,
      Provider<AddressBindApi> commonApiProvider,
      Provider<UserService2> locationServiceProvider) {
    // These null checks run only when assertions are enabled; otherwise a null provider is stored
    // and surfaces later as a NullPointerException.
    assert accountApiProvider != null;
    this.accountApiProvider = accountApiProvider;
    assert loginApiProvider != null;
    this.loginApiProvider = loginApiProvider;
    assert userApiProvider != null;
    this.userApiProvider = userApiProvider;
    assert locationApiProvider != null;
    this.locationApiProvider = locationApiProvider;
    assert commonApiProvider != null;
    this.commonApiProvider = commonApiProvider;
    assert locationServiceProvider != null;
    this.locationServiceProvider = locationServiceProvider;
  }

  @Override
  public void injectMembers(LoginBizImpl instance) {
    if (instance == null) {
      // Rejects null before any field is assigned.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.accountApiProvider = accountApiProvider;
    instance.loginApiProvider = loginApiProvider;
    instance.userApiProvider = userApiProvider;
    instance.locationApiProvider = locationApiProvider;
    instance.commonApiProvider = commonApiProvider;
    // Calls get() here, unlike the lines above; if the provider returns a different object on each
    // call, every injected instance gets its own.
    instance.locationService = locationServiceProvider.get();
  }

  public static MembersInjector<LoginBizImpl> create(
      Provider<LoginApi> accountApiProvider,
      Provider<SnsBindApi> loginApiProvider,
      Provider<UserProfileApi> userApiProvider,
      Provider<LogoutApi> locationApiProvider,
      Provider<AddressBindApi> commonApiProvider,
      Provider<UserService2> locationServiceProvider) {
    return new LoginBizImplMembersInjector(
        accountApiProvider,
        loginApiProvider,
        userApiProvider,
        locationApiProvider,
        commonApiProvider,
        locationServiceProvider);
  }
}
