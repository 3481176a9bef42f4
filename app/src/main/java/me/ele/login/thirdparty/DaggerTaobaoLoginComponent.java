package me.ele.login.thirdparty;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.login.biz.LoginBiz;

/**
 * Injects the application and LoginBiz into TaobaoLoginManager from TaobaoLoginModule. The module must be
 * set before build.
 */
public final class DaggerTaobaoLoginComponent implements TaobaoLoginComponent {
  private Provider<Application> applicationProvider;
  private Provider<LoginBiz> loginBizProvider;
  private MembersInjector<TaobaoLoginManager> membersInjector;

  private DaggerTaobaoLoginComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.applicationProvider = TaobaoApplicationFactory.create(builder.taobaoLoginModule);
    this.loginBizProvider = TaobaoLoginBizFactory.create(builder.taobaoLoginModule);
    this.membersInjector = TaobaoLoginMembersInjector.create(applicationProvider, loginBizProvider);
  }

  @Override
  public void inject(TaobaoLoginManager taobaoLoginManager) {
    membersInjector.injectMembers(taobaoLoginManager);
  }

  public static final class Builder {
    private TaobaoLoginModule taobaoLoginModule;

    private Builder() {}

    public TaobaoLoginComponent build() {
      if (taobaoLoginModule == null) {
        throw new IllegalStateException("TaobaoLoginModule must be set");
      }
      return new DaggerTaobaoLoginComponent(this);
    }

    public Builder taobaoLoginModule(TaobaoLoginModule taobaoLoginModule) {
      if (taobaoLoginModule == null) {
        throw new NullPointerException("taobaoLoginModule");
      }
      this.taobaoLoginModule = taobaoLoginModule;
      return this;
    }
  }
}
