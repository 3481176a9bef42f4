/*
 * Supplies UserAccountService instances to dagger through a WebModule. create wraps the module in
 * a new factory, and get calls provideUserAccount, which asks the module for the service each time
 * unless the $ipChange hook answers instead.
 */
package me.ele.component.web;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.UserAccountService;

public final class UserAccountFactory
  implements Factory
{
  private static transient IpChange $ipChange;
  private final WebModule module;
  
  /**
   * Runs once, when the class is initialized, and reports that load through ReportUtil before any
   * instance exists.
   */
  static
  {
    ReportUtil.addClassCallTime(-1171711130);
    ReportUtil.addClassCallTime(-1220739);
  }
  
  @Override
  public Object get()
  {
    return provideUserAccount();
  }
  
  public UserAccountFactory(WebModule paramWebModule)
  {
    assert paramWebModule != null;
    module = paramWebModule;
  }
  
  public static Factory<UserAccountService> create(WebModule paramWebModule)
  {
    IpChange localIpChange = $ipChange;
    if (AndroidInstantRuntime.support(localIpChange, "54309")) {
      return (Factory)localIpChange.ipc$dispatch("54309", new Object[] { paramWebModule });
    }
    return new UserAccountFactory(paramWebModule);
  }
  
  public UserAccountService provideUserAccount()
  {
    IpChange localIpChange = $ipChange;
    if (AndroidInstantRuntime.support(localIpChange, "54316")) {
      return (UserAccountService)localIpChange.ipc$dispatch("54316", new Object[] { this });
    }
    return module.provideUserAccountService();
  }
}
