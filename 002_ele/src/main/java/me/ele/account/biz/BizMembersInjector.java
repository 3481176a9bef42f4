/*
 * Copies ten providers into an AccountServiceImpl. The eight API providers are stored on the
 * instance as providers, so each API is fetched later through that field. The two user-service
 * providers are resolved during injection, and their values are stored. AccountBizComponentImpl
 * makes one injector through create and calls injectMembers for each instance.
 */
package me.ele.account.biz;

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

public final class BizMembersInjector implements MembersInjector<AccountServiceImpl> {
  private final Provider<SnsBindApi> snsBindApi;
  private final Provider<UserProfileApi> userProfileApi;
  private final Provider<UserInfoBatch> userInfoBatch;
  private final Provider<MessageApi> messageApi;
  private final Provider<ShakeFeedbackApi> shakeFeedbackApi;
  private final Provider<ReferApi> referApi;
  private final Provider<SendCodeApi> sendCodeApi;
  private final Provider<PasswordResetApi> passwordResetApi;
  private final Provider<UserService> helper;
  private final Provider<UserService2> config;

  @Override
  public void injectMembers(AccountServiceImpl o) {
    injectFields(o);
  }

  /**
   * Each assert runs only with assertions enabled; with them off, a null provider is stored and
   * fails only when it is used.
   */
  public BizMembersInjector(Provider<SnsBindApi> snsBindApi, Provider<UserProfileApi> userProfileApi, Provider<UserInfoBatch> userInfoBatch, Provider<MessageApi> messageApi, Provider<ShakeFeedbackApi> shakeFeedbackApi, Provider<ReferApi> referApi, Provider<SendCodeApi> sendCodeApi, Provider<PasswordResetApi> passwordResetApi, Provider<UserService> helper, Provider<UserService2> config) {
    assert snsBindApi != null;
    this.snsBindApi = snsBindApi;
    assert userProfileApi != null;
    this.userProfileApi = userProfileApi;
    assert userInfoBatch != null;
    this.userInfoBatch = userInfoBatch;
    assert messageApi != null;
    this.messageApi = messageApi;
    assert shakeFeedbackApi != null;
    this.shakeFeedbackApi = shakeFeedbackApi;
    assert referApi != null;
    this.referApi = referApi;
    assert sendCodeApi != null;
    this.sendCodeApi = sendCodeApi;
    assert passwordResetApi != null;
    this.passwordResetApi = passwordResetApi;
    assert helper != null;
    this.helper = helper;
    assert config != null;
    this.config = config;
  }

  /**
   * A null instance throws NullPointerException before any field is touched.
   */
  public void injectFields(AccountServiceImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The pairing of provider to field is exactly as written in the lines below; for example,
    // snsBindApi becomes loginApiProvider. Changing a line changes which API the instance gets
    // under that field name.
    instance.loginApiProvider = snsBindApi;
    instance.userInfoApiProvider = userProfileApi;
    instance.batchApiProvider = userInfoBatch;
    instance.walletApiProvider = messageApi;
    instance.uploadApiProvider = shakeFeedbackApi;
    instance.balanceApiProvider = referApi;
    instance.vipApiProvider = sendCodeApi;
    instance.registerApiProvider = passwordResetApi;
    // These two calls run the module's provideAppInfo and provideLocationHelper now. If one
    // throws, the API fields above are already assigned and the fields after it are left as they
    // were.
    instance.appInfo = helper.get();
    instance.locationHelper = config.get();
  }

  public static MembersInjector<AccountServiceImpl> create(Provider<SnsBindApi> snsBindApi, Provider<UserProfileApi> userProfileApi, Provider<UserInfoBatch> userInfoBatch, Provider<MessageApi> messageApi, Provider<ShakeFeedbackApi> shakeFeedbackApi, Provider<ReferApi> referApi, Provider<SendCodeApi> sendCodeApi, Provider<PasswordResetApi> passwordResetApi, Provider<UserService> helper, Provider<UserService2> config) {
    // Static entry used by the component; its argument order must match the constructor's.
    return new BizMembersInjector(snsBindApi, userProfileApi, userInfoBatch, messageApi, shakeFeedbackApi, referApi, sendCodeApi, passwordResetApi, helper, config);
  }
}
