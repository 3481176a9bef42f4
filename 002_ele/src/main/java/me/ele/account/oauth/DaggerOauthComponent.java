/*
 * Wires the OAuth screen's dependencies. Builder collects an OauthModule, build refuses to
 * continue without one, and initialize creates one factory per dependency from that module and
 * composes them into the member injector that inject applies to an OauthActivity. The factories
 * are not wrapped in any caching provider, so each injection asks the module again.
 */
package me.ele.account.oauth;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.account.biz.AccountService2;
import me.ele.base.ui.BaseActionBarActivity;

public final class DaggerOauthComponent implements OauthComponent {
  private Provider<AccountService2> accountServiceProvider;

  private Provider<UserService> sessionProvider;

  private Provider<Activity> activityProvider;

  private Provider<String> clientIdProvider;

  private Provider<String> packageNameProvider;

  private MembersInjector<OauthActivity> oauthActivityMembersInjector;

  private DaggerOauthComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.accountServiceProvider = AccountServiceFactory.create(builder.oauthModule);
    this.sessionProvider = SessionFactory.create(builder.oauthModule);
    this.activityProvider = ActivityFactory.create(builder.oauthModule);
    // activityProvider must be created before this line because the clientId and packageName
    // factories both get their Activity through it.
    this.clientIdProvider = ClientIdFactory.create(builder.oauthModule, activityProvider);
    this.packageNameProvider = PackageNameFactory.create(builder.oauthModule, activityProvider);
    // The base-class injector is a no-op, so only OauthActivity's four fields get set; the
    // provider order must match OauthActivityInjector's constructor parameters.
    this.oauthActivityMembersInjector = OauthActivityInjector.create(MembersInjectors.<BaseActionBarActivity>noOp(), accountServiceProvider, sessionProvider, clientIdProvider, packageNameProvider);
  }

  @Override
  public void inject(OauthActivity value) {
    oauthActivityMembersInjector.injectMembers(value);
  }

  public static final class Builder {
    private OauthModule oauthModule;
  
    private Builder() {  
    }
  
    public OauthComponent build() {  
      // A missing module is rejected here because every factory in initialize is built from it.
      if (oauthModule == null) {
        throw new IllegalStateException("oauthActivity_DaggerModule must be set");
      }
      return new DaggerOauthComponent(this);
    }
  
    public Builder oauthModule(OauthModule oauthModule) {
      if (oauthModule == null) {
        throw new NullPointerException("oauthActivity_DaggerModule");
      }
      this.oauthModule = oauthModule;
      return this;
    }
  }
}
