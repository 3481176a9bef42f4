/*
 * Fills the injectable fields of LoginActivity from a base injector for the BaseActionBarActivity
 * part and six providers, all passed in once at construction. injectMembers runs the base injector
 * first, then calls each provider's get in a fixed order and stores the result on the activity, so
 * every injection queries the providers again. The create method is a static shorthand for the
 * constructor with the same argument order.
 */
package me.ele.login.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.login.biz.LoginBiz;

public final class LoginActivityMembersInjector implements MembersInjector<LoginActivity> {
  private final MembersInjector<BaseActionBarActivity> baseMembersInjector;
  private final Provider<String> fromProvider;
  private final Provider<Boolean> rateLimitProvider;
  private final Provider<String> sourceProvider;
  private final Provider<String> mobileNumberProvider;
  private final Provider<LoginBiz> loginServiceProvider;
  private final Provider<UserService2> sessionManagerProvider;

  public LoginActivityMembersInjector(MembersInjector<BaseActionBarActivity> baseMembersInjector,
      Provider<String> fromProvider,
      Provider<Boolean> rateLimitProvider,
      Provider<String> sourceProvider,
      Provider<String> mobileNumberProvider,
      Provider<LoginBiz> loginServiceProvider,
      Provider<UserService2> sessionManagerProvider) {  
    // These asserts run only when the JVM has assertions enabled; without them a null argument is
    // stored as is.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert fromProvider != null;
    this.fromProvider = fromProvider;
    assert rateLimitProvider != null;
    this.rateLimitProvider = rateLimitProvider;
    assert sourceProvider != null;
    this.sourceProvider = sourceProvider;
    assert mobileNumberProvider != null;
    this.mobileNumberProvider = mobileNumberProvider;
    assert loginServiceProvider != null;
    this.loginServiceProvider = loginServiceProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public void injectMembers(LoginActivity instance) {  
    // A null target is rejected with a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are injected before this class's own fields.
    baseMembersInjector.injectMembers(instance);
    instance.from = fromProvider.get();
    instance.rateLimit = rateLimitProvider.get();
    instance.source = sourceProvider.get();
    instance.mobileNumber = mobileNumberProvider.get();
    instance.loginBiz = loginServiceProvider.get();
    // The provider named sessionManagerProvider feeds the locationService field, so match
    // providers to fields by this code rather than by name.
    instance.locationService = sessionManagerProvider.get();
  }

  public static MembersInjector<LoginActivity> create(
      MembersInjector<BaseActionBarActivity> baseMembersInjector,
      Provider<String> fromProvider,
      Provider<Boolean> rateLimitProvider,
      Provider<String> sourceProvider,
      Provider<String> mobileNumberProvider,
      Provider<LoginBiz> loginServiceProvider,
      Provider<UserService2> sessionManagerProvider) {  
    return new LoginActivityMembersInjector(
        baseMembersInjector,
        fromProvider,
        rateLimitProvider,
        sourceProvider,
        mobileNumberProvider,
        loginServiceProvider,
        sessionManagerProvider);
  }
}
