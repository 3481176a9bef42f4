/*
 * Wires a UserServiceImpl to its AddressManager dependency. A caller gets a Builder, must pass a
 * HavanaBizModule to setModule, then calls build(). The constructor runs initialize once, which
 * turns the module into a provider factory and that provider into a members injector. Each later
 * inject call hands its target to that injector, which fills the target's accountService field
 * from the provider. Every method first checks $ipChange; when AndroidInstantRuntime.support
 * accepts the given id, the call and its arguments go to ipc$dispatch and the body is skipped.
 */
package me.ele.havana.biz;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

public final class DaggerHavanaBizComponent implements HavanaBizComponent {
  private static transient IpChange $ipChange;

  /**
   * Set once in initialize; despite its name it yields AddressManager values, asking the module
   * again on every get call.
   */
  private Provider<AddressManager> accountServiceProvider;

  private MembersInjector<UserServiceImpl> membersInjector;

  static {
    ReportUtil.addClassCallTime(1655481050);
    ReportUtil.addClassCallTime(742524228);
  }

  private DaggerHavanaBizComponent(Builder builder) {
    assert builder != null;
    // Both fields are assigned here, so inject can be used as soon as construction returns.
    initialize(builder);
  }

  public static Builder builder() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "55173")) {
      return (Builder) ipChange.ipc$dispatch("55173", new Object[0]);
    }
    return new Builder();
  }

  private void initialize(final Builder builder) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "55175")) {
      ipChange.ipc$dispatch("55175", new Object[]{this, builder});
      return;
    }

    this.accountServiceProvider = HavanaBizModule_ProvideAccountServiceFactory.create(builder.module);
    this.membersInjector = UserServiceImpl_MembersInjector.create(accountServiceProvider);
  }

  @Override
  public void inject(UserServiceImpl userServiceImpl) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "55176")) {
      ipChange.ipc$dispatch("55176", new Object[]{this, userServiceImpl});
      return;
    }

    // Fills accountService on the given instance; a null instance makes the injector throw
    // NullPointerException.
    membersInjector.injectMembers(userServiceImpl);
  }

  public static final class Builder {
    private static transient IpChange $ipChange;

    private HavanaBizModule module;

    static {
      ReportUtil.addClassCallTime(-1814560847);
    }

    private Builder() {}

    public HavanaBizComponent build() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "55248")) {
        return (HavanaBizComponent) ipChange.ipc$dispatch("55248", new Object[]{this});
      }

      // build refuses to run unless setModule has stored a module first.
      if (module == null) {
        throw new IllegalStateException("havanaBizImpl_DaggerModule must be set");
      }
      return new DaggerHavanaBizComponent(this);
    }

    public Builder setModule(HavanaBizModule module) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "55249")) {
        return (Builder) ipChange.ipc$dispatch("55249", new Object[]{this, module});
      }

      if (module == null) {
        throw new NullPointerException("havanaBizImpl_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
