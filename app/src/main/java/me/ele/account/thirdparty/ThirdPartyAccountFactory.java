/*
 * Supplies the AlipayBindManager to Dagger: each get() goes through provideAccount to
 * ThirdPartyModule.provideAccount, which builds it from the registry's application scope with
 * createInstance. create and the constructor only bind the module, and no instance is kept between
 * calls.
 */
package me.ele.account.thirdparty;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class ThirdPartyAccountFactory implements Factory<AlipayBindManager> {
  private static transient IpChange $ipChange;

  private static final boolean $assertionsDisabled;

  private final ThirdPartyModule module;

  static {
    ReportUtil.addClassCallTime(-941692934);
    ReportUtil.addClassCallTime(-1220739);

    $assertionsDisabled = !ThirdPartyAccountFactory.class.desiredAssertionStatus();
  }

  public ThirdPartyAccountFactory(ThirdPartyModule module) {
    // Guarded by $assertionsDisabled, so a null module is rejected only when the class runs with
    // assertions enabled.
    if (!$assertionsDisabled && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public AlipayBindManager get() {
    return provideAccount();
  }

  public AlipayBindManager provideAccount() {
    IpChange ipChange$iv = $ipChange;
    // An accepted dispatch for this id returns its result instead of calling the module.
    if (AndroidInstantRuntime.support(ipChange$iv, "24902")) {
      return (AlipayBindManager) ipChange$iv.ipc$dispatch("24902", new Object[] { this });
    }

    return module.provideAccount();
  }

  public static Factory<AlipayBindManager> create(ThirdPartyModule module) {
    IpChange ipChange$iv = $ipChange;
    if (AndroidInstantRuntime.support(ipChange$iv, "24896")) {
      return (Factory) ipChange$iv.ipc$dispatch("24896", new Object[] { module });
    }

    return new ThirdPartyAccountFactory(module);
  }
}
