/*
 * Wires the dependencies a LoginEntry needs. TaobaoComponent.builder() gives a Builder,
 * setModule() stores an AccountModule, and build() runs initialize(). initialize() asks three
 * factories for providers of AccountBizApi, AccountFacade and ConfigStore from that one module and
 * joins them into a LoginEntry members injector. inject() then applies that injector, filling the
 * target's injected members from the providers made at build time.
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

public final class TaobaoComponent implements RegistryComponent {
  private static transient /* synthetic */ IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(-954277872);
    ReportUtil.addClassCallTime(946662394);
  }

  private static final /* synthetic */ boolean $assertionsOff =
      !TaobaoComponent.class.desiredAssertionStatus();

  private Provider<AccountBizApi> bizAccountProvider;

  private Provider<AccountFacade> serviceAccountProvider;

  /**
   * Holds the ConfigStore provider built by ThirdPartyServiceFactory; it is the third argument to
   * ThirdPartyMembersInjector.create.
   */
  private Provider<ConfigStore> accountServiceProvider;

  private MembersInjector<LoginEntry> membersInjector;

  private TaobaoComponent(Builder builder) {
    assert $assertionsOff || builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24915")) {
      return (Builder)
          ipChange.ipc$dispatch("24915", new Object[] {});
    }

    return new Builder();
  }

  private void initialize(final Builder builder) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24918")) {
      ipChange.ipc$dispatch("24918", new Object[] {this, builder});
      return;
    }

    // All three factories receive the same module reference, read once here; setting a different
    // module on the builder after build() leaves this component unchanged.
    this.bizAccountProvider = AccountBizFactory.create(builder.module);

    this.serviceAccountProvider =
        AccountServiceFactory.create(builder.module);

    this.accountServiceProvider =
        ThirdPartyServiceFactory.create(builder.module);

    this.membersInjector =
        ThirdPartyMembersInjector.create(
            bizAccountProvider, serviceAccountProvider,
            accountServiceProvider);
  }

  @Override
  public void inject(LoginEntry loginEntry) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24929")) {
      ipChange.ipc$dispatch("24929", new Object[] {this, loginEntry});
      return;
    }

    membersInjector.injectMembers(loginEntry);
  }

  public static final class Builder {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
      ReportUtil.addClassCallTime(-80959769);
    }

    private AccountModule module;

    private Builder() {}

    public RegistryComponent build() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "24752")) {
        return (RegistryComponent)
            ipChange.ipc$dispatch("24752", new Object[] {this});
      }

      // Guards the private constructor: without a module, initialize() would hand null to every
      // factory, so the failure is raised here as IllegalStateException instead.
      if (module == null) {
        throw new IllegalStateException("taobaoApi_DaggerModule must be set");
      }
      return new TaobaoComponent(this);
    }

    public Builder setModule(AccountModule appModule) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "24759")) {
        return (Builder)
            ipChange.ipc$dispatch("24759", new Object[] {this, appModule});
      }

      // Fails fast with NullPointerException on null; otherwise the last module set wins and the
      // builder is returned for chaining.
      if (appModule == null) {
        throw new NullPointerException("taobaoApi_DaggerModule");
      }
      this.module = appModule;
      return this;
    }
  }
}
