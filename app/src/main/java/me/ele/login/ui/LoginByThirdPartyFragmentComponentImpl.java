/*
 * Wires a third-party login fragment's dependencies: the builder takes one required module, the
 * component turns it into four providers, and a members injector fills the fragment with them when
 * inject is called. The builder must receive a module before build, or build fails.
 */
package me.ele.login.ui;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.base.ui.BaseFragment;
import me.ele.login.thirdparty.QqLoginManager;
import me.ele.login.thirdparty.TaobaoLoginManager;
import me.ele.login.thirdparty.WeiboLoginManager;
import me.ele.login.thirdparty.WeixinApi;

public final class LoginByThirdPartyFragmentComponentImpl implements LoginByThirdPartyComponent {
  private MembersInjector<LoginByThirdPartyFragment> injector;

  private Provider<WeixinApi> authProvider;

  private Provider<QqLoginManager> qqAuth;

  private Provider<WeiboLoginManager> weiboAuth;

  private Provider<TaobaoLoginManager> wechatAuth;

  private LoginByThirdPartyFragmentComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // All four providers come from the same module and must exist before the injector below is
    // created, since it receives them.
    this.authProvider = LoginTrackerFactory.of(builder.module);

    this.qqAuth = AuthenticatorFactory.of(builder.module);

    this.weiboAuth = LoginHelperFactory.of(builder.module);

    this.wechatAuth = AccountBinderFactory.of(builder.module);

    // The no-op injector means nothing is injected for the BaseFragment part of the fragment here.
    this.injector =
        LoginByThirdPartyFragmentMembersInjector.create(
            MembersInjectors.<BaseFragment>noOp(),
            authProvider,
            qqAuth,
            weiboAuth,
            wechatAuth);
  }

  @Override
  public void inject(LoginByThirdPartyFragment activity) {
    // Delegates to the injector built in initialize.
    injector.injectMembers(activity);
  }

  public static final class Builder {
    private ThirdPartyFragmentModule module;

    private Builder() {}

    public LoginByThirdPartyComponent build() {
      // setModule already rejects null, so this fires only when setModule was never called.
      if (module == null) {
        throw new IllegalStateException("loginByThirdPartyFragment_DaggerModule must be set");
      }
      return new LoginByThirdPartyFragmentComponentImpl(this);
    }

    public Builder setModule(ThirdPartyFragmentModule module) {
      if (module == null) {
        throw new NullPointerException("loginByThirdPartyFragment_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
