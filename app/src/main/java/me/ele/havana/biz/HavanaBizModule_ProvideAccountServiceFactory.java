/*
 * Adapts HavanaBizModule.provideAccountService to a Factory, so the component can hand it to the
 * members injector as a Provider<AddressManager>. get delegates straight to the module on every
 * call with no caching, and create is the static entry point the component uses.
 */
package me.ele.havana.biz;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class HavanaBizModule_ProvideAccountServiceFactory implements Factory<AddressManager> {
  private static transient IpChange $ipChange;

  private final HavanaBizModule module;

  static {
    ReportUtil.addClassCallTime(-397871070);
    ReportUtil.addClassCallTime(-1220739);
  }

  public HavanaBizModule_ProvideAccountServiceFactory(HavanaBizModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AddressManager get() {
    // Going through the public method lets the $ipChange check in provideAccountService cover get
    // as well.
    return provideAccountService();
  }

  public AddressManager provideAccountService() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "55245")) {
      return (AddressManager) ipChange.ipc$dispatch("55245", new Object[]{this});
    }
    return module.provideAccountService();
  }

  public static Factory<AddressManager> create(HavanaBizModule module) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "55241")) {
      return (Factory<AddressManager>) ipChange.ipc$dispatch("55241", new Object[]{module});
    }
    // The module reference is kept for the factory's lifetime and never reassigned.
    return new HavanaBizModule_ProvideAccountServiceFactory(module);
  }
}
