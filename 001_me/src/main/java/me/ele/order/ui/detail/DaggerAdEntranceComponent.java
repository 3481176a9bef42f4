/*
 * A Dagger component that injects AdEntranceView instances from an AccountModule. The builder must
 * receive a non-null module before build(). The constructor then wires an AccountFacade provider
 * from that module into a members injector once, and every inject call reuses that injector. The
 * class is typed as PopsSwitchComponent, and its builder's build() returns that type.
 */
package me.ele.order.ui.detail;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class DaggerAdEntranceComponent implements PopsSwitchComponent {
  private static transient IpChange $ipChange;

  private Provider<AccountFacade> serviceAccountProvider;

  private MembersInjector<AdEntranceView> membersInjector;

  static {
    ReportUtil.addClassCallTime(-1063518722);
    ReportUtil.addClassCallTime(-398607532);
  }

  /**
   * Private, so instances come only from AdEntranceComponentBuilder.build(), which has already
   * checked that the module is set.
   */
  private DaggerAdEntranceComponent(AdEntranceComponentBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static AdEntranceComponentBuilder builder() {  
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40722")) {
      return (AdEntranceComponentBuilder) change.ipc$dispatch("40722", new Object[0]);
    }
    return new AdEntranceComponentBuilder();
  }

  private void initialize(final AdEntranceComponentBuilder builder) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40732")) {
      change.ipc$dispatch("40732", new Object[]{this, builder});
      return;
    }
    // The provider is created first because the members injector takes it as its only input.
    this.serviceAccountProvider = AccountModuleFactory.create(builder.module);
    this.membersInjector = AccountMembersInjector.create(serviceAccountProvider);
  }

  @Override
  public void inject(AdEntranceView view) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "40744")) {
      change.ipc$dispatch("40744", new Object[]{this, view});
      return;
    }
    membersInjector.injectMembers(view);
  }

  /**
   * Collects the single AccountModule. setModule rejects null immediately and build rejects a
   * missing module, so a built component always has one.
   */
  public static final class AdEntranceComponentBuilder {
    private static transient IpChange $ipChange;

    private AccountModule module;

    static {
      ReportUtil.addClassCallTime(-1076103467);
    }

    private AdEntranceComponentBuilder() {
    }

    public PopsSwitchComponent build() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "41091")) {
        return (PopsSwitchComponent) change.ipc$dispatch("41091", new Object[]{this});
      }
      // Reached when setModule was never called on this builder.
      if (module == null) {
        throw new IllegalStateException("aDEntraceManager_DaggerModule must be set");
      }
      return new DaggerAdEntranceComponent(this);
    }

    public AdEntranceComponentBuilder setModule(AccountModule module) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "41084")) {
        return (AdEntranceComponentBuilder) change.ipc$dispatch("41084", new Object[]{this, module});
      }
      // Failing here reports the bad argument at the setModule call rather than later at build().
      if (module == null) {
        throw new NullPointerException("aDEntraceManager_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
