/*
 * Fills the fields of a UserInfoActivity. injectMembers() forwards to injectActivity(), which
 * rejects null and runs the parent injector for ContentLoadingActivity. It then sets the user
 * service, the account service and the four third-party providers (Weibo, Weixin, QQ, Taobao).
 * Providers, not values, are kept, so each injection calls every get() again.
 */
package me.ele.account.ui.info;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.account.biz.AccountService;
import me.ele.account.thirdparty.QqLoginManager;
import me.ele.account.thirdparty.TaobaoLoginManager;
import me.ele.account.thirdparty.WeiboLoginManager;
import me.ele.account.thirdparty.WeixinApi;
import me.ele.component.ContentLoadingActivity;

public final class UserInfoActivityMembersInjector implements MembersInjector<UserInfoActivity> {

  /**
   * This injector handles the ContentLoadingActivity parent type and runs before any
   * UserInfoActivity field is set.
   */
  private final MembersInjector<ContentLoadingActivity> activityInjector;
  private final Provider<UserService> userServiceProvider;
  private final Provider<AccountService> bizProvider;
  private final Provider<WeiboLoginManager> weiboProvider;
  private final Provider<WeixinApi> weixinProvider;
  private final Provider<QqLoginManager> qqProvider;
  private final Provider<TaobaoLoginManager> taobaoProvider;

  public UserInfoActivityMembersInjector(MembersInjector<ContentLoadingActivity> activityInjector,
      Provider<UserService> userServiceProvider, Provider<AccountService> bizProvider,
      Provider<WeiboLoginManager> weiboProvider, Provider<WeixinApi> weixinProvider,
      Provider<QqLoginManager> qqProvider, Provider<TaobaoLoginManager> taobaoProvider) {
    // Each assert only checks when assertions are enabled. Otherwise a null provider shows up
    // later as a NullPointerException during injection.
    assert activityInjector != null;
    this.activityInjector = activityInjector;
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
    assert bizProvider != null;
    this.bizProvider = bizProvider;
    assert weiboProvider != null;
    this.weiboProvider = weiboProvider;
    assert weixinProvider != null;
    this.weixinProvider = weixinProvider;
    assert qqProvider != null;
    this.qqProvider = qqProvider;
    assert taobaoProvider != null;
    this.taobaoProvider = taobaoProvider;
  }

  @Override
  public void injectMembers(UserInfoActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(UserInfoActivity activity) {
    if (activity == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent members go first, so superclass fields are set before the subclass ones.
    activityInjector.injectMembers(activity);
    // The six assignments run in a fixed order. If a provider throws, the fields after it stay
    // unassigned.
    activity.userService = userServiceProvider.get();
    activity.accountBiz = bizProvider.get();
    activity.weiboAuth = weiboProvider.get();
    activity.weixinAuth = weixinProvider.get();
    activity.qqAuth = qqProvider.get();
    activity.taobaoAuth = taobaoProvider.get();
  }

  public static MembersInjector<UserInfoActivity> create(
      MembersInjector<ContentLoadingActivity> activityInjector,
      Provider<UserService> userServiceProvider, Provider<AccountService> bizProvider,
      Provider<WeiboLoginManager> weiboProvider, Provider<WeixinApi> weixinProvider,
      Provider<QqLoginManager> qqProvider, Provider<TaobaoLoginManager> taobaoProvider) {
    // create() is a plain static wrapper around the constructor.
    return new UserInfoActivityMembersInjector(activityInjector, userServiceProvider, bizProvider, weiboProvider,
        weixinProvider, qqProvider, taobaoProvider);
  }
}
