/*
 * Supplies a ConfigStore to Dagger from the AccountModule given at construction. get() goes
 * through the method named provideAccountService, which calls the module's provideServiceGateway
 * on every request, and nothing is cached here.
 */
package me.ele.account.thirdparty;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.ConfigStore;

public final class ThirdPartyServiceFactory implements Factory<ConfigStore> {
  private static transient IpChange $ipChange;

  private static final boolean $assertionsDisabled;

  private final AccountModule module;

  static {
    ReportUtil.addClassCallTime(862172884);
    ReportUtil.addClassCallTime(-1220739);

    $assertionsDisabled = !ThirdPartyServiceFactory.class.desiredAssertionStatus();
  }

  public ThirdPartyServiceFactory(AccountModule module) {
    // The null check depends on the class's assertion status, so with assertions off a null module
    // fails only on the first get().
    if (!$assertionsDisabled && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public ConfigStore get() {
    return provideAccountService();
  }

  public ConfigStore provideAccountService() {
    IpChange ipChange$iv = $ipChange;
    // An accepted dispatch for this id returns the ConfigStore in place of the module call.
    if (AndroidInstantRuntime.support(ipChange$iv, "24834")) {
      return (ConfigStore) ipChange$iv.ipc$dispatch("24834", new Object[] { this });
    }

    return module.provideServiceGateway();
  }

  public static Factory<ConfigStore> create(AccountModule module) {
    IpChange ipChange$iv = $ipChange;
    if (AndroidInstantRuntime.support(ipChange$iv, "24827")) {
      return (Factory) ipChange$iv.ipc$dispatch("24827", new Object[] { module });
    }

    return new ThirdPartyServiceFactory(module);
  }
}
