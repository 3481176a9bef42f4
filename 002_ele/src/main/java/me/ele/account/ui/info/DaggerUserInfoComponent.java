/*
 * Builds the injector for UserInfoActivity from a UserInfoModule set on the Builder. initialize()
 * creates six provider factories, all reading the same module. It passes them in a fixed order,
 * after a no-op parent injector typed for ContentLoadingActivity, to
 * UserInfoActivityMembersInjector. inject() delegates to that injector, which reads each provider
 * once per call.
 */
package me.ele.account.ui.info;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.account.biz.AccountService;
import me.ele.account.thirdparty.QqLoginManager;
import me.ele.account.thirdparty.TaobaoLoginManager;
import me.ele.account.thirdparty.WeiboLoginManager;
import me.ele.account.thirdparty.WeixinApi;
import me.ele.component.ContentLoadingActivity;

public final class DaggerUserInfoComponent implements UserInfoComponent {
  private Provider<UserService> userServiceProvider;

  private Provider<AccountService> bizProvider;

  private Provider<WeiboLoginManager> weiboProvider;

  private Provider<WeixinApi> weixinProvider;

  private Provider<QqLoginManager> qqProvider;

  private Provider<TaobaoLoginManager> taobaoProvider;

  private MembersInjector<UserInfoActivity> membersInjector;

  private DaggerUserInfoComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.userServiceProvider = UserInfoModule_ProvideUsernameServiceFactory.create(builder.module);

    this.bizProvider = UserInfoModule_ProvideAccountServiceFactory.create(builder.module);

    this.weiboProvider = UserInfoModule_ProvideWeiboServiceFactory.create(builder.module);

    this.weixinProvider = UserInfoModule_ProvideTaobaoServiceFactory.create(builder.module);

    this.qqProvider = UserInfoModule_ProvideThirdPartyAccountFactory.create(builder.module);

    this.taobaoProvider = UserInfoModule_ProvideThirdPartyLoginFactory.create(builder.module);

    // The injector assigns these providers to the activity's fields by position. Their order here
    // must therefore match its create() signature: user service, account service, then the Weibo,
    // Weixin, QQ and Taobao providers.
    this.membersInjector =
        UserInfoActivityMembersInjector.create(
            MembersInjectors.<ContentLoadingActivity>noOp(),
            userServiceProvider,
            bizProvider,
            weiboProvider,
            weixinProvider,
            qqProvider,
            taobaoProvider);
  }

  @Override
  public void inject(UserInfoActivity activity) {
    membersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private UserInfoModule module;

    private Builder() {}

    /**
     * Throws IllegalStateException if setModule() was skipped, since all six factories take
     * builder.module.
     */
    public UserInfoComponent build() {
      if (module == null) {
        throw new IllegalStateException("userInfoActivity_DaggerModule must be set");
      }
      return new DaggerUserInfoComponent(this);
    }

    /**
     * A null module is rejected with NullPointerException, and the Builder is returned for
     * chaining.
     */
    public Builder setModule(UserInfoModule module) {
      if (module == null) {
        throw new NullPointerException("userInfoActivity_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
