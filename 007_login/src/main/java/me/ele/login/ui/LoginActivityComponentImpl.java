/*
 * Wires LoginActivity's members from a LoginActivityModule through providers built once in
 * initialize. The activity provider comes first and feeds the four value providers, while the
 * LoginBiz and UserService2 providers use the module alone. All six then go to
 * LoginActivityMembersInjector, and inject runs it on a given activity.
 */
package me.ele.login.ui;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.login.biz.LoginBiz;

public final class LoginActivityComponentImpl implements LoginActivityComponent {
  private MembersInjector<LoginActivity> injector;

  private Provider<Activity> activity;

  private Provider<String> phone;

  private Provider<Boolean> flag;

  private Provider<String> token;

  private Provider<String> captchaHash;

  private Provider<LoginBiz> loginService;

  private Provider<UserService2> analytics;

  private LoginActivityComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // These factories are called through of, not create; the activity provider must exist before
    // the next four lines read it.
    this.activity = ActivityFactory.of(builder.module);

    this.phone = MobileNumberFactory.of(builder.module, activity);

    this.flag = RateLimitFactory.of(builder.module, activity);

    this.token = FromFactory.of(builder.module, activity);

    this.captchaHash = SourceFactory.of(builder.module, activity);

    this.loginService = LoginServiceFactory.of(builder.module);

    this.analytics = SessionManagerFactory.of(builder.module);

    // No members of BaseActionBarActivity are injected. phone, token and captchaHash are all
    // Provider<String>, so swapping them here would still compile; the order must follow
    // LoginActivityMembersInjector.create.
    this.injector =
        LoginActivityMembersInjector.create(
            MembersInjectors.<BaseActionBarActivity>noOp(),
            phone,
            flag,
            token,
            captchaHash,
            loginService,
            analytics);
  }

  @Override
  public void inject(LoginActivity activity) {
    injector.injectMembers(activity);
  }

  public static final class Builder {
    private LoginActivityModule module;

    private Builder() {}

    /**
     * A missing module is caught here with IllegalStateException rather than later inside a
     * factory.
     */
    public LoginActivityComponent build() {
      if (module == null) {
        throw new IllegalStateException("loginActivity_DaggerModule must be set");
      }
      return new LoginActivityComponentImpl(this);
    }

    /**
     * Null is refused with NullPointerException.
     */
    public Builder setModule(LoginActivityModule module) {
      if (module == null) {
        throw new NullPointerException("loginActivity_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
