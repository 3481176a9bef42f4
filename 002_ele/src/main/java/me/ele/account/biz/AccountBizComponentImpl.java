/*
 * Wires the providers that AccountServiceImpl needs and applies them through one members injector.
 * The static builder takes an AccountServiceModule, and build() refuses to go on without one. The
 * private constructor then runs initialize once to chain the factories: the application provider
 * feeds the Retrofit provider, which feeds each of the eight API providers, while the two
 * user-service providers read the module directly. inject then hands each instance to
 * BizMembersInjector, which copies those providers, or their values, into its fields.
 */
package me.ele.account.biz;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.UserService2;
import me.ele.account.biz.api.MessageApi;
import me.ele.account.biz.api.PasswordResetApi;
import me.ele.account.biz.api.ReferApi;
import me.ele.account.biz.api.SendCodeApi;
import me.ele.account.biz.api.ShakeFeedbackApi;
import me.ele.account.biz.api.SnsBindApi;
import me.ele.account.biz.api.UserInfoBatch;
import me.ele.account.biz.api.UserProfileApi;
import retrofit2.Retrofit;

public final class AccountBizComponentImpl implements AccountServiceComponent {
  private Provider<Application> app;
  private Provider<Retrofit> retrofit;
  private Provider<SnsBindApi> snsBindApi;
  private Provider<UserProfileApi> userProfileApi;
  private Provider<UserInfoBatch> userInfoBatch;
  private Provider<MessageApi> messageApi;
  private Provider<ShakeFeedbackApi> shakeFeedbackApi;
  private Provider<ReferApi> referApi;
  private Provider<SendCodeApi> sendCodeApi;
  private Provider<PasswordResetApi> passwordResetApi;
  private Provider<UserService> helper;
  private Provider<UserService2> config;
  private MembersInjector<AccountServiceImpl> membersInjector;

  private AccountBizComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }


  /**
   * Order matters here: retrofit is built from this.app and every API factory from retrofit, so
   * each must already be assigned when the next factory captures it. None of the shown factories
   * caches; every get() calls back into the module.
   */
  private void initialize(final Builder builder) {
    this.app = ApplicationFactory2.create(builder.module);
    this.retrofit = RetrofitFactory.create(builder.module, this.app);
    this.snsBindApi = SnsBindApiFactory.create(builder.module, retrofit);
    this.userProfileApi = UserProfileApiFactory.create(builder.module, retrofit);
    this.userInfoBatch = UserInfoBatchFactory.create(builder.module, retrofit);
    this.messageApi = MessageApiFactory.create(builder.module, retrofit);
    this.shakeFeedbackApi = ShakeFeedbackApiFactory.create(builder.module, retrofit);
    this.referApi = ReferApiFactory.create(builder.module, retrofit);
    this.sendCodeApi = SendCodeApiFactory.create(builder.module, retrofit);
    this.passwordResetApi = PasswordResetApiFactory.create(builder.module, retrofit);
    this.helper = ServiceFactory.create(builder.module);
    this.config = ConfigFactory.create(builder.module);
    // Only providers are passed here; nothing is fetched from the module until injectMembers runs.
    this.membersInjector = BizMembersInjector.create(snsBindApi, userProfileApi, userInfoBatch, messageApi, shakeFeedbackApi, referApi, sendCodeApi, passwordResetApi, helper, config);
  }


  @Override
  public void inject(AccountServiceImpl accountService) {
    // Every call reuses the same injector, so injecting an instance again overwrites its fields,
    // and the two user-service values are fetched from the module anew.
    membersInjector.injectMembers(accountService);
  }

  public static final class Builder {
    private AccountServiceModule module;


    private Builder() {
    }

    /**
     * Throws IllegalStateException if setModule was never called, so no component exists without a
     * module.
     */
    public AccountServiceComponent build() {
      if (module == null) {
        throw new IllegalStateException("accountBizImpl_DaggerModule must be set");
      }
      return new AccountBizComponentImpl(this);
    }

    /**
     * Rejects null at once with NullPointerException; a later call replaces an earlier module, and
     * this is returned for chaining.
     */
    public Builder setModule(AccountServiceModule module) {
      if (module == null) {
        throw new NullPointerException("accountBizImpl_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
