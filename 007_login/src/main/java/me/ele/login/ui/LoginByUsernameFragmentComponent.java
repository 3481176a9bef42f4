/*
 * Builds the object graph that fills a LoginByUsernameFragment's injected fields from one
 * LoginByUsernameFragmentModule. Callers go builder(), setModule, build, then inject. initialize
 * creates each provider from the module, chaining the application provider into the retrofit
 * provider and that into the captcha service provider. It then hands the login and captcha
 * providers to the members injector used by inject.
 */
package me.ele.login.ui;

import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.base.ui.BaseFragment;
import me.ele.login.biz.LoginBiz;
import me.ele.login.verify.CaptchaService;
import retrofit2.aa;

public final class LoginByUsernameFragmentComponent implements LoginByUsernameFragmentComponent2 {
  private Provider<LoginBiz> loginServiceProvider;

  private Provider<Application> applicationProvider;

  private Provider<aa> retrofitProvider;

  private Provider<CaptchaService> captchaServiceProvider;

  private MembersInjector<LoginByUsernameFragment> loginByUsernameFragmentMembersInjector;

  private LoginByUsernameFragmentComponent(Builder builder) {
    // The assert runs only when assertions are enabled, so Builder.build is what makes sure a
    // module is present.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.loginServiceProvider = FragmentLoginBizFactory.create(builder.module);
    this.applicationProvider = FragmentApplicationFactory.create(builder.module);
    this.retrofitProvider =
        FragmentRetrofitFactory.create(builder.module, applicationProvider);
    this.captchaServiceProvider =
        VerifyServiceFactory.create(builder.module, retrofitProvider);
    this.loginByUsernameFragmentMembersInjector =
        LoginByUsernameFragmentMembersInjector.create(
            MembersInjectors.<BaseFragment>noOp(),
            loginServiceProvider,
            captchaServiceProvider);
  }

  @Override
  public void inject(LoginByUsernameFragment fragment) {
    loginByUsernameFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private LoginByUsernameFragmentModule module;

    private Builder() {}

    public LoginByUsernameFragmentComponent2 build() {
      // Building without calling setModule fails here rather than later during injection.
      if (module == null) {
        throw new IllegalStateException("loginByUsernameFragment_DaggerModule must be set");
      }
      return new LoginByUsernameFragmentComponent(this);
    }

    public Builder setModule(LoginByUsernameFragmentModule module) {
      if (module == null) {
        throw new NullPointerException("loginByUsernameFragment_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
