/*
 * MembersInjector that fills OauthActivity's injected fields. It runs the base-class injector
 * first and then assigns accountService, session, clientId and packageName from their providers,
 * calling each provider's get once per injection. create is the static entry point used by
 * DaggerOauthComponent, and the constructor asserts that all five collaborators are non-null.
 */
package me.ele.account.oauth;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.account.biz.AccountService2;
import me.ele.base.ui.BaseActionBarActivity;

public final class OauthActivityInjector implements MembersInjector<OauthActivity> {
  private final MembersInjector<BaseActionBarActivity> baseInjector;
  private final Provider<AccountService2> accountServiceProvider;
  private final Provider<UserService> sessionProvider;
  private final Provider<String> clientIdProvider;
  private final Provider<String> packageNameProvider;
  
  public OauthActivityInjector(MembersInjector<BaseActionBarActivity> baseInjector, Provider<AccountService2> accountServiceProvider, Provider<UserService> sessionProvider, Provider<String> clientIdProvider, Provider<String> packageNameProvider) {  
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert accountServiceProvider != null;
    this.accountServiceProvider = accountServiceProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert clientIdProvider != null;
    this.clientIdProvider = clientIdProvider;
    assert packageNameProvider != null;
    this.packageNameProvider = packageNameProvider;
  }

  @Override
  public void injectMembers(OauthActivity instance) {  
    // A null activity is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before this class's own fields.
    baseInjector.injectMembers(instance);
    instance.accountService = accountServiceProvider.get();
    instance.session = sessionProvider.get();
    // clientId and packageName come from OauthModule's lookups at injection time, so these fields
    // hold whatever those returned then; both are declared @Nullable.
    instance.clientId = clientIdProvider.get();
    instance.packageName = packageNameProvider.get();
  }

  public static MembersInjector<OauthActivity> create(MembersInjector<BaseActionBarActivity> baseInjector, Provider<AccountService2> accountServiceProvider, Provider<UserService> sessionProvider, Provider<String> clientIdProvider, Provider<String> packageNameProvider) {  
    return new OauthActivityInjector(baseInjector, accountServiceProvider, sessionProvider, clientIdProvider, packageNameProvider);
  }
}
