/*
 * Injects the services a UserInfoActivity needs into its fields. create() or the constructor
 * receives a MembersInjector for ContentLoadingActivity plus eight providers. injectMembers()
 * casts its argument and hands it to injectFields(), which first lets the base injector fill
 * inherited members and then calls get() once on each provider, storing the results in a fixed
 * order. Nothing is cached, so each injection asks every provider again. create() and
 * injectFields() can be taken over by ipc$dispatch when AndroidInstantRuntime.support accepts
 * $ipChange for their key.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.account.biz.AccountBizApi;
import me.ele.account.thirdparty.AlipayBindManager;
import me.ele.account.thirdparty.QqLoginManager;
import me.ele.account.thirdparty.LoginEntry;
import me.ele.account.thirdparty.WeChatLogin;
import me.ele.account.thirdparty.WeiboAuthManager;
import me.ele.component.ContentLoadingActivity;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.ConfigStore;

public final class UserInfoActivity_MembersInjector implements MembersInjector {
  /**
   * Fills the members declared for ContentLoadingActivity; it runs before any field of this class
   * is assigned.
   */
  private final MembersInjector<ContentLoadingActivity> baseInjector;
  private final Provider<AccountFacade> accountServiceProvider;
  /**
   * Feeds instance.userInfoService, not a field named after the provider.
   */
  private final Provider<AccountBizApi> bizServiceProvider;
  private final Provider<WeiboAuthManager> weiboThirdPartyProvider;
  private final Provider<WeChatLogin> wechatThirdPartyProvider;
  private final Provider<QqLoginManager> qqThirdPartyProvider;
  /**
   * Its LoginEntry goes to instance.taobaoThirdParty, while accountStoreProvider below fills
   * instance.accountStore with a ConfigStore.
   */
  private final Provider<LoginEntry> taobaoThirdPartyProvider;
  private final Provider<AlipayBindManager> alipayThirdPartyProvider;
  private final Provider<ConfigStore> accountStoreProvider;
  private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1910149242);
        ReportUtil.addClassCallTime(9544392);
    }

  /**
   * A non-null argument that is not a UserInfoActivity fails the cast with ClassCastException
   * before anything is injected; null passes the cast and is rejected in injectFields().
   */
  @Override public void injectMembers(Object instance) {
    injectFields((UserInfoActivity) instance);
  }

  
  /**
   * Each assert runs only when assertions are enabled; otherwise a null provider is stored, and
   * the NullPointerException appears during injectFields().
   */
  public UserInfoActivity_MembersInjector(MembersInjector<ContentLoadingActivity> baseInjector, Provider<AccountFacade> accountServiceProvider, Provider<AccountBizApi> bizServiceProvider, Provider<WeiboAuthManager> weiboThirdPartyProvider, Provider<WeChatLogin> wechatThirdPartyProvider, Provider<QqLoginManager> qqThirdPartyProvider, Provider<LoginEntry> taobaoThirdPartyProvider, Provider<AlipayBindManager> alipayThirdPartyProvider, Provider<ConfigStore> accountStoreProvider)  {
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert accountServiceProvider != null;
    this.accountServiceProvider = accountServiceProvider;
    assert bizServiceProvider != null;
    this.bizServiceProvider = bizServiceProvider;
    assert weiboThirdPartyProvider != null;
    this.weiboThirdPartyProvider = weiboThirdPartyProvider;
    assert wechatThirdPartyProvider != null;
    this.wechatThirdPartyProvider = wechatThirdPartyProvider;
    assert qqThirdPartyProvider != null;
    this.qqThirdPartyProvider = qqThirdPartyProvider;
    assert taobaoThirdPartyProvider != null;
    this.taobaoThirdPartyProvider = taobaoThirdPartyProvider;
    assert alipayThirdPartyProvider != null;
    this.alipayThirdPartyProvider = alipayThirdPartyProvider;
    assert accountStoreProvider != null;
    this.accountStoreProvider = accountStoreProvider;
  }

  public void injectFields(UserInfoActivity instance) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "26159")) {
          // The dispatched call replaces the whole injection, including the null check below.
          ipChange.ipc$dispatch("26159", new Object[]{this, instance});
      } else if (instance == null) {
          throw new NullPointerException("Cannot inject members into a null reference");
      } else {
          // Running the base injector first means inherited members are set before the activity's
          // own fields. If it or any provider throws, fields assigned earlier stay assigned and
          // later ones keep their previous values.
          baseInjector.injectMembers(instance);
          instance.accountService = accountServiceProvider.get();
          instance.userInfoService = bizServiceProvider.get();
          instance.weiboThirdParty = weiboThirdPartyProvider.get();
          instance.wechatThirdParty = wechatThirdPartyProvider.get();
          instance.qqThirdParty = qqThirdPartyProvider.get();
          instance.taobaoThirdParty = taobaoThirdPartyProvider.get();
          instance.alipayThirdParty = alipayThirdPartyProvider.get();
          instance.accountStore = accountStoreProvider.get();
      }
  }

  /**
   * Runs the same constructor asserts, reached only when ipc$dispatch does not take the call.
   */
  public static MembersInjector<UserInfoActivity> create(MembersInjector<ContentLoadingActivity> baseInjector, Provider<AccountFacade> accountServiceProvider, Provider<AccountBizApi> bizServiceProvider, Provider<WeiboAuthManager> weiboThirdPartyProvider, Provider<WeChatLogin> wechatThirdPartyProvider, Provider<QqLoginManager> qqThirdPartyProvider, Provider<LoginEntry> taobaoThirdPartyProvider, Provider<AlipayBindManager> alipayThirdPartyProvider, Provider<ConfigStore> accountStoreProvider) {
      IpChange ipChange = $ipChange;
      return AndroidInstantRuntime.support(ipChange, "26147") ? (MembersInjector) ipChange.ipc$dispatch("26147", new Object[]{baseInjector, accountServiceProvider, bizServiceProvider, weiboThirdPartyProvider, wechatThirdPartyProvider, qqThirdPartyProvider, taobaoThirdPartyProvider, alipayThirdPartyProvider, accountStoreProvider}) : new UserInfoActivity_MembersInjector(baseInjector, accountServiceProvider, bizServiceProvider, weiboThirdPartyProvider, wechatThirdPartyProvider, qqThirdPartyProvider, taobaoThirdPartyProvider, alipayThirdPartyProvider, accountStoreProvider);
  }
}
