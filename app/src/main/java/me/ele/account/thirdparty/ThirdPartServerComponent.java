/*
 * Assembles the injector for ThirdPartyLoginService. A Builder takes one ThirdPartyModule, and
 * build() constructs the component, whose initialize() obtains eight providers from that module,
 * one each for WeChatLogin, WeiboAuthManager, LoginEntry, QqLoginManager, AlipayBindManager,
 * AccountFacade, AccountBizApi and ConfigStore. All eight are passed to
 * AccountMembersInjector.create, and inject() forwards its argument to the resulting injector.
 * WeiboAuthManager, LoginEntry and QqLoginManager are also the injection targets of
 * WeiboComponent, TaobaoComponent and QQComponent, yet this component gets them from its own
 * module's factories and doesn't reference those components.
 */
package me.ele.account.thirdparty;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.account.biz.AccountBizApi;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.ConfigStore;

public final class ThirdPartServerComponent implements ThirdPartyComponent {
  private static transient /* synthetic */ IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(1416886689);
    ReportUtil.addClassCallTime(-386160373);
  }

  private static final /* synthetic */ boolean $assertionsOff =
      !ThirdPartServerComponent.class.desiredAssertionStatus();

  /**
   * Each provider field is written once in initialize() and afterwards reaches callers only
   * through membersInjector; no other method of this class reads the fields.
   */
  private Provider<WeChatLogin> weChatLoginProvider;

  private Provider<WeiboAuthManager> weiboAuthManagerProvider;

  private Provider<LoginEntry> loginEntryProvider;

  private Provider<QqLoginManager> qqLoginManagerProvider;

  private Provider<AlipayBindManager> alipayBindManagerProvider;

  private Provider<AccountFacade> accountFacadeProvider;

  private Provider<AccountBizApi> accountBizApiProvider;

  private Provider<ConfigStore> configStoreProvider;

  private MembersInjector<ThirdPartyLoginService> membersInjector;

  private ThirdPartServerComponent(Builder builder) {
    assert $assertionsOff || builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24932")) {
      return (Builder)
          ipChange.ipc$dispatch("24932", new Object[] {});
    }

    return new Builder();
  }

  private void initialize(final Builder builder) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24938")) {
      ipChange.ipc$dispatch("24938", new Object[] {this, builder});
      return;
    }

    this.weChatLoginProvider = WeChatLoginFactory.create(builder.module);

    this.weiboAuthManagerProvider = WeiboAuthManagerFactory.create(builder.module);

    this.loginEntryProvider = TaobaoAccountApiFactory.create(builder.module);

    this.qqLoginManagerProvider =
        QqLoginManagerFactory.create(builder.module);

    this.alipayBindManagerProvider =
        ThirdPartyAccountFactory.create(builder.module);

    this.accountFacadeProvider = AccountFacadeFactory.create(builder.module);

    this.accountBizApiProvider = BizAccountFactory.create(builder.module);

    this.configStoreProvider = ConfigStoreFactory.create(builder.module);

    // Created last because it captures the eight provider references; any provider assigned after
    // this line would reach the injector as null.
    this.membersInjector =
        AccountMembersInjector.create(
            weChatLoginProvider,
            weiboAuthManagerProvider,
            loginEntryProvider,
            qqLoginManagerProvider,
            alipayBindManagerProvider,
            accountFacadeProvider,
            accountBizApiProvider,
            configStoreProvider);
  }

  @Override
  public void inject(ThirdPartyLoginService thirdPartyLoginService) {
    IpChange ipChange = $ipChange;
    // If $ipChange takes this call, the service goes to ipc$dispatch and membersInjector is not
    // used.
    if (AndroidInstantRuntime.support(ipChange, "24942")) {
      ipChange.ipc$dispatch(
          "24942", new Object[] {this, thirdPartyLoginService});
      return;
    }

    membersInjector.injectMembers(thirdPartyLoginService);
  }

  public static final class Builder {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
      ReportUtil.addClassCallTime(219914104);
    }

    private ThirdPartyModule module;

    private Builder() {}

    public ThirdPartyComponent build() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "24832")) {
        return (ThirdPartyComponent)
            ipChange.ipc$dispatch("24832", new Object[] {this});
      }

      // A builder without setModule() fails here; the message names the module
      // thirdPartServerImpl_DaggerModule, the same text setModule() throws for null.
      if (module == null) {
        throw new IllegalStateException(
            "thirdPartServerImpl_DaggerModule must be set");
      }
      return new ThirdPartServerComponent(this);
    }

    public Builder setModule(ThirdPartyModule appModule) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "24841")) {
        return (Builder)
            ipChange.ipc$dispatch("24841", new Object[] {this, appModule});
      }

      // Rejecting null here means build() only ever sees a module that was actually supplied;
      // repeated calls replace it.
      if (appModule == null) {
        throw new NullPointerException("thirdPartServerImpl_DaggerModule");
      }
      this.module = appModule;
      return this;
    }
  }
}
