/*
 * Supplies AccountSessionService instances to dagger by delegating to a WebModule. create wraps a
 * module in a new factory, and each get or provideAccountSession call asks that module for the
 * service. Both methods first offer the call to the patch hook in $ipChange, and return the hook's
 * result instead when it supports that method's key.
 */
package me.ele.component.web;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountSessionService;

public final class AccountSessionFactory
  implements Factory
{
  private static transient IpChange $ipChange;
  private final WebModule module;
  
  static
  {
    ReportUtil.addClassCallTime(-29206343);
    ReportUtil.addClassCallTime(-1220739);
  }
  
  /**
   * Factory is implemented raw, so get returns Object, while create hands the factory out typed as
   * Factory<AccountSessionService>.
   */
  @Override
  public Object get()
  {
    return provideAccountSession();
  }
  
  public AccountSessionFactory(WebModule paramWebModule)
  {
    assert paramWebModule != null;
    module = paramWebModule;
  }
  
  public static Factory<AccountSessionService> create(WebModule paramWebModule)
  {
    IpChange localIpChange = $ipChange;
    if (AndroidInstantRuntime.support(localIpChange, "54355")) {
      return (Factory)localIpChange.ipc$dispatch("54355", new Object[] { paramWebModule });
    }
    return new AccountSessionFactory(paramWebModule);
  }
  
  public AccountSessionService provideAccountSession()
  {
    IpChange localIpChange = $ipChange;
    if (AndroidInstantRuntime.support(localIpChange, "54362")) {
      return (AccountSessionService)localIpChange.ipc$dispatch("54362", new Object[] { this });
    }
    return module.provideAccountSessionService();
  }
}
