/*
 * Supplies an AccountBizApi to Dagger by calling provideBizAccount on the ThirdPartyModule given
 * at construction, which gets it from the registry's application scope with createInstance. Each
 * get() calls the module again, and nothing is cached in this factory.
 */
package me.ele.account.thirdparty;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.account.biz.AccountBizApi;

public final class BizAccountFactory implements Factory<AccountBizApi> {
  private static transient IpChange $ipChange;

  private static final boolean $assertionsDisabled;

  private final ThirdPartyModule module;

  static {
    ReportUtil.addClassCallTime(-604993020);
    ReportUtil.addClassCallTime(-1220739);

    $assertionsDisabled = !BizAccountFactory.class.desiredAssertionStatus();
  }

  public BizAccountFactory(ThirdPartyModule module) {
    // The null check runs only when assertions are enabled for this class; otherwise a null module
    // shows up as a NullPointerException on the first get().
    if (!$assertionsDisabled && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public AccountBizApi get() {
    return provideBizAccount();
  }

  public AccountBizApi provideBizAccount() {
    IpChange ipChange$iv = $ipChange;
    // When support accepts $ipChange for this id, the dispatched result replaces the module call.
    if (AndroidInstantRuntime.support(ipChange$iv, "24755")) {
      return (AccountBizApi) ipChange$iv.ipc$dispatch("24755", new Object[] { this });
    }

    return module.provideBizAccount();
  }

  public static Factory<AccountBizApi> create(ThirdPartyModule module) {
    IpChange ipChange$iv = $ipChange;
    if (AndroidInstantRuntime.support(ipChange$iv, "24730")) {
      return (Factory) ipChange$iv.ipc$dispatch("24730", new Object[] { module });
    }

    return new BizAccountFactory(module);
  }
}
