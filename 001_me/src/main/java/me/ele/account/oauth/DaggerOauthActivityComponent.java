/*
 * Dagger component that fills OauthActivity's injected members from an ActivityModule. The Builder
 * requires a non-null module before build. The constructor then creates one provider per binding,
 * deriving the client id and package name providers from the activity provider. It combines all of
 * them into a single MembersInjector, which injectMembers delegates to. Providers are created once
 * per component instance, so each component stays bound to the module it was built with.
 */
package me.ele.account.oauth;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.account.biz.ClientConfigApi;
import me.ele.service.account.AccountFacade;

public final class DaggerOauthActivityComponent implements OauthActivityComponent {
  private Provider<ClientConfigApi> authServiceProvider;

  private Provider<AccountFacade> accountServiceProvider;

  private Provider<Activity> activityProvider;

  private Provider<String> clientIdProvider;

  private Provider<String> packageNameProvider;

  private MembersInjector<OauthActivity> oauthActivityMembersInjector;

  private DaggerOauthActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.authServiceProvider = AccountFactory.create(builder.module);
    this.accountServiceProvider = AccountServiceFactory.create(builder.module);
    this.activityProvider = ActivityFactory.create(builder.module);
    // Client id and package name both take activityProvider, so they are resolved from the
    // activity the module supplies.
    this.clientIdProvider = ClientIdFactory.create(builder.module, activityProvider);
    this.packageNameProvider = PackageNameFactory.create(builder.module, activityProvider);
    // noOp is passed as the supertype injector, so nothing is injected for OauthActivity's
    // superclasses. The provider order must match the parameter order of
    // OauthActivity_MembersInjector.create.
    this.oauthActivityMembersInjector =
        OauthActivity_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(),
            authServiceProvider,
            accountServiceProvider,
            clientIdProvider,
            packageNameProvider);
  }

  @Override
  public void injectMembers(OauthActivity oauthActivity) {
    oauthActivityMembersInjector.injectMembers(oauthActivity);
  }

  public static final class Builder {
    private ActivityModule module;

    private Builder() {}

    public OauthActivityComponent build() {
      // build fails fast with IllegalStateException when setModule was never called.
      if (module == null) {
        throw new IllegalStateException("oauthActivity_DaggerModule must be set");
      }
      return new DaggerOauthActivityComponent(this);
    }

    public Builder setModule(ActivityModule oauthActivity_DaggerModule) {
      if(oauthActivity_DaggerModule == null) {
        throw new NullPointerException("oauthActivity_DaggerModule");
      }
      this.module = oauthActivity_DaggerModule;
      return this;
    }
  }
}
