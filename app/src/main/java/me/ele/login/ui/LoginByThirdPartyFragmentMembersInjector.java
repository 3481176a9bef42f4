/*
 * Fills a LoginByThirdPartyFragment's handler fields during injection. The BaseFragment injector
 * runs first, then the wechat, qq, weibo and taobao handlers are each built around their
 * provider's value. The alipay handler is built with no argument. Instances come from create or
 * the constructor, which take the providers in a fixed positional order.
 */
package me.ele.login.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ui.BaseFragment;
import me.ele.login.thirdparty.AlipayLoginHandler;
import me.ele.login.thirdparty.QqLoginHandler;
import me.ele.login.thirdparty.QqLoginManager;
import me.ele.login.thirdparty.TaobaoLoginHandler;
import me.ele.login.thirdparty.TaobaoLoginManager;
import me.ele.login.thirdparty.WechatLoginHandler;
import me.ele.login.thirdparty.WeiboLoginHandler;
import me.ele.login.thirdparty.WeiboLoginManager;
import me.ele.login.thirdparty.WeixinApi;

/**
 * Gives LoginByThirdPartyFragment a login handler per platform, each over one of the four
 * injected third-party managers. Each provider's get runs on every injection.
 */
public final class LoginByThirdPartyFragmentMembersInjector implements MembersInjector<LoginByThirdPartyFragment> {
  private final MembersInjector<BaseFragment> baseMembersInjector;
  /**
   * Feeds WechatLoginHandler.
   */
  private final Provider<WeixinApi> loginTrackerProvider;
  /**
   * Feeds QqLoginHandler.
   */
  private final Provider<QqLoginManager> authenticatorProvider;
  /**
   * Feeds WeiboLoginHandler.
   */
  private final Provider<WeiboLoginManager> loginHelperProvider;
  /**
   * Feeds TaobaoLoginHandler.
   */
  private final Provider<TaobaoLoginManager> accountBinderProvider;

  public LoginByThirdPartyFragmentMembersInjector(MembersInjector<BaseFragment> baseMembersInjector,
      Provider<WeixinApi> loginTrackerProvider,
      Provider<QqLoginManager> authenticatorProvider,
      Provider<WeiboLoginManager> loginHelperProvider,
      Provider<TaobaoLoginManager> accountBinderProvider) {  
    // These asserts fire only with assertions enabled. Otherwise a null provider shows up as a
    // NullPointerException at the first injection.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert loginTrackerProvider != null;
    this.loginTrackerProvider = loginTrackerProvider;
    assert authenticatorProvider != null;
    this.authenticatorProvider = authenticatorProvider;
    assert loginHelperProvider != null;
    this.loginHelperProvider = loginHelperProvider;
    assert accountBinderProvider != null;
    this.accountBinderProvider = accountBinderProvider;
  }

  @Override
  public void injectMembers(LoginByThirdPartyFragment instance) {  
    // Fails before any field is touched, so a null call changes nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields are filled before the subclass handlers, so superclass state is ready before any
    // handler is set.
    baseMembersInjector.injectMembers(instance);
    // Each call builds new handler objects, replacing any set by an earlier injection.
    instance.wechatHandler = new WechatLoginHandler(loginTrackerProvider.get());
    instance.qqHandler = new QqLoginHandler(authenticatorProvider.get());
    instance.weiboHandler = new WeiboLoginHandler(loginHelperProvider.get());
    instance.taobaoHandler = new TaobaoLoginHandler(accountBinderProvider.get());
    // This is the only handler that takes no injected dependency.
    instance.alipayHandler = new AlipayLoginHandler();
  }

  /**
   * Static entry point that takes its arguments in the same order as the constructor.
   */
  public static MembersInjector<LoginByThirdPartyFragment> create(
      MembersInjector<BaseFragment> baseMembersInjector,
      Provider<WeixinApi> loginTrackerProvider,
      Provider<QqLoginManager> authenticatorProvider,
      Provider<WeiboLoginManager> loginHelperProvider,
      Provider<TaobaoLoginManager> accountBinderProvider) {  
    return new LoginByThirdPartyFragmentMembersInjector(
        baseMembersInjector,
        loginTrackerProvider,
        authenticatorProvider,
        loginHelperProvider,
        accountBinderProvider);
  }
}
