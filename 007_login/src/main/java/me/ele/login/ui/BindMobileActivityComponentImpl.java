/*
 * Wires BindMobileActivity's injected members from an ActivityModule. The builder must be given a
 * module before build, and the constructor then runs initialize once. initialize builds the
 * activity provider first, then six value providers from the module plus that activity provider,
 * then the LoginBiz, UserService and UserService2 providers from the module alone. inject hands a
 * BindMobileActivity to the members injector, which reads all nine value and service providers.
 */
package me.ele.login.ui;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.UserService2;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.login.biz.LoginBiz;

public final class BindMobileActivityComponentImpl implements BindMobileComponent {
  private MembersInjector<BindMobileActivity> injector;

  private Provider<Activity> activity;

  private Provider<String> mobile;

  private Provider<Boolean> flag;

  private Provider<Integer> requestCode;

  private Provider<String> captchaHash;

  private Provider<String> captchaValue;

  private Provider<String> countryCode;

  private Provider<LoginBiz> loginService;

  private Provider<UserService> analytics;

  private Provider<UserService2> tracker;

  /**
   * Only reached from Builder.build, which has already checked the module; the assert is checked
   * only when the JVM runs with assertions enabled.
   */
  private BindMobileActivityComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Built first because the six value providers below take it as an argument.
    this.activity = ActivityFactory2.create(builder.module);

    this.mobile = SubmitTextFactory.create(builder.module, activity);

    this.flag = FromThirdPartLoginFactory.create(builder.module, activity);

    this.requestCode = SnsTypeFactory.create(builder.module, activity);

    this.captchaHash = AuthCodeFactory.create(builder.module, activity);

    this.captchaValue = SnsUidFactory.create(builder.module, activity);

    this.countryCode = AccessTokenFactory.create(builder.module, activity);

    this.loginService = ActivityLoginBizFactory.create(builder.module);

    this.analytics = AccountServiceFactory.create(builder.module);

    this.tracker = AuthServiceFactory.create(builder.module);

    // The no-op injector for BaseActionBarActivity means no members declared on that base class
    // are set here. Several arguments share the type Provider<String>, so a swap would still
    // compile; the order must match the parameters of BindMobileActivityMembersInjector.create.
    this.injector =
        BindMobileActivityMembersInjector.create(
            MembersInjectors.<BaseActionBarActivity>noOp(),
            mobile,
            flag,
            requestCode,
            captchaHash,
            captchaValue,
            countryCode,
            loginService,
            analytics,
            tracker);
  }

  @Override
  public void inject(BindMobileActivity activity) {
    injector.injectMembers(activity);
  }

  public static final class Builder {
    private ActivityModule module;

    private Builder() {}

    /**
     * Fails with IllegalStateException when setModule was never called, so a component always
     * holds a module.
     */
    public BindMobileComponent build() {
      if (module == null) {
        throw new IllegalStateException("bindMobileActivity_DaggerModule must be set");
      }
      return new BindMobileActivityComponentImpl(this);
    }

    /**
     * Rejects null at once with NullPointerException; calling it again replaces the module.
     */
    public Builder setModule(ActivityModule module) {
      if (module == null) {
        throw new NullPointerException("bindMobileActivity_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
