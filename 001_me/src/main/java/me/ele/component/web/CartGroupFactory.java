/*
 * Supplies CartGroupService instances to dagger through a WebModule. create wraps the module in a
 * new factory, and get calls provideCartGroup, which asks the module for the service again on
 * every call unless the $ipChange hook handles it.
 */
package me.ele.component.web;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.cart.CartGroupService;

public final class CartGroupFactory
  implements Factory
{
  private static transient IpChange $ipChange;
  private final WebModule module;
  
  static
  {
    ReportUtil.addClassCallTime(143225137);
    ReportUtil.addClassCallTime(-1220739);
  }
  
  @Override
  public Object get()
  {
    return provideCartGroup();
  }
  
  public CartGroupFactory(WebModule paramWebModule)
  {
    // The assert only runs when assertions are enabled. Without them a null module is stored, and
    // the failure shows up later as a NullPointerException in provideCartGroup.
    assert paramWebModule != null;
    module = paramWebModule;
  }
  
  public static Factory<CartGroupService> create(WebModule paramWebModule)
  {
    IpChange localIpChange = $ipChange;
    if (AndroidInstantRuntime.support(localIpChange, "54399")) {
      return (Factory)localIpChange.ipc$dispatch("54399", new Object[] { paramWebModule });
    }
    return new CartGroupFactory(paramWebModule);
  }
  
  public CartGroupService provideCartGroup()
  {
    IpChange localIpChange = $ipChange;
    if (AndroidInstantRuntime.support(localIpChange, "54432")) {
      return (CartGroupService)localIpChange.ipc$dispatch("54432", new Object[] { this });
    }
    return module.provideCartGroupService();
  }
}
