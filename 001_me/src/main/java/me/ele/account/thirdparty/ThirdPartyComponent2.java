/*
 * Injects AlipayBindManager instances from an AccountModule2. The Builder takes the module, and
 * build checks that it was set. The constructor's initialize wraps the module in
 * ApplicationFactory2, BizAccountFactory2 and ServiceAccountFactory, then hands those three
 * providers to ThirdPartyApiMembersInjector. inject passes each AlipayBindManager to that
 * injector, which sets its application, accountBiz and userService fields on every call.
 * ThirdPartyComponentBuilder2 creates these components, each with a fresh module.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.account.biz.AccountBizApi;
import me.ele.service.account.AccountFacade;

public final class ThirdPartyComponent2 implements ThirdPartyAccountComponent {
  private static transient /* synthetic */ IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(1980975476);
    ReportUtil.addClassCallTime(-413051554);
  }

  private static final /* synthetic */ boolean $assertionsOff =
      !ThirdPartyComponent2.class.desiredAssertionStatus();

  private Provider<Application> applicationProvider;

  private Provider<AccountBizApi> bizAccountProvider;

  private Provider<AccountFacade> serviceAccountProvider;

  /**
   * Built once in initialize and shared by every inject call on this component.
   */
  private MembersInjector<AlipayBindManager> membersInjector;

  private ThirdPartyComponent2(Builder builder) {
    assert $assertionsOff || builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24776")) {
      return (Builder)
          ipChange.ipc$dispatch("24776", new Object[] {});
    }

    return new Builder();
  }

  private void initialize(final Builder builder) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24806")) {
      ipChange.ipc$dispatch("24806", new Object[] {this, builder});
      return;
    }

    // All three factories wrap the same module, so the application, biz API and facade handed out
    // all come from one AccountModule2.
    this.applicationProvider = ApplicationFactory2.create(builder.module);

    this.bizAccountProvider = BizAccountFactory2.create(builder.module);

    this.serviceAccountProvider = ServiceAccountFactory.create(builder.module);

    // Must follow the three assignments above. With nulls, the injector's constructor would throw
    // AssertionError when assertions are enabled, and without them injection would fail with
    // NullPointerException.
    this.membersInjector =
        ThirdPartyApiMembersInjector.create(
            applicationProvider, bizAccountProvider, serviceAccountProvider);
  }

  @Override
  public void inject(AlipayBindManager alipayBindManager) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24814")) {
      ipChange.ipc$dispatch("24814", new Object[] {this, alipayBindManager});
      return;
    }

    membersInjector.injectMembers(alipayBindManager);
  }

  public static final class Builder {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
      ReportUtil.addClassCallTime(1919118411);
    }

    private AccountModule2 module;

    private Builder() {}

    public ThirdPartyAccountComponent build() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "24931")) {
        return (ThirdPartyAccountComponent)
            ipChange.ipc$dispatch("24931", new Object[] {this});
      }

      // Example: builder().build() without setModule throws IllegalStateException here, while
      // builder().setModule(m).build() reaches the private constructor with m.
      if (module == null) {
        throw new IllegalStateException("alipayApi_DaggerModule must be set");
      }
      return new ThirdPartyComponent2(this);
    }

    public Builder setModule(AccountModule2 module) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "24924")) {
        return (Builder)
            ipChange.ipc$dispatch("24924", new Object[] {this, module});
      }

      // The parameter shadows the field, so this check applies to the argument and this.module
      // below assigns the field.
      if (module == null) {
        throw new NullPointerException("alipayApi_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
