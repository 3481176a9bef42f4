package me.ele.login.thirdparty;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.login.biz.LoginBiz;

/**
 * Injects the application and LoginBiz into QqLoginManager from QqLoginModule. The module must be
 * set before build.
 */
public final class DaggerQqLoginComponent implements QqLoginComponent {
  private Provider<Application> applicationProvider;
  private Provider<LoginBiz> loginBizProvider;
  private MembersInjector<QqLoginManager> membersInjector;

  private DaggerQqLoginComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.applicationProvider = QqApplicationFactory.create(builder.qqLoginModule);
    this.loginBizProvider = QqLoginBizFactory.create(builder.qqLoginModule);
    this.membersInjector = QqLoginMembersInjector.create(applicationProvider, loginBizProvider);
  }

  @Override
  public void inject(QqLoginManager qqLoginManager) {
    membersInjector.injectMembers(qqLoginManager);
  }

  public static final class Builder {
    private QqLoginModule qqLoginModule;

    private Builder() {}

    public QqLoginComponent build() {
      if (qqLoginModule == null) {
        throw new IllegalStateException("QqLoginModule must be set");
      }
      return new DaggerQqLoginComponent(this);
    }

    public Builder qqLoginModule(QqLoginModule qqLoginModule) {
      if (qqLoginModule == null) {
        throw new NullPointerException("qqLoginModule");
      }
      this.qqLoginModule = qqLoginModule;
      return this;
    }
  }
}
