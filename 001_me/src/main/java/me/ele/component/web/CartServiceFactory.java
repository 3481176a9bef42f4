/*
 * Supplies CartService instances to dagger through a WebModule. create wraps the module in a new
 * factory, and get calls provideCartService, which fetches the service from the module on each
 * call unless the $ipChange hook takes over.
 */
package me.ele.component.web;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.cart.CartService;

public final class CartServiceFactory
  implements Factory
{
  private static transient IpChange $ipChange;
  private final WebModule module;
  
  static
  {
    ReportUtil.addClassCallTime(-931945785);
    ReportUtil.addClassCallTime(-1220739);
  }
  
  @Override
  public Object get()
  {
    return provideCartService();
  }
  
  public CartServiceFactory(WebModule paramWebModule)
  {
    assert paramWebModule != null;
    module = paramWebModule;
  }
  
  public static Factory<CartService> create(WebModule paramWebModule)
  {
    IpChange localIpChange = $ipChange;
    if (AndroidInstantRuntime.support(localIpChange, "53992")) {
      return (Factory)localIpChange.ipc$dispatch("53992", new Object[] { paramWebModule });
    }
    return new CartServiceFactory(paramWebModule);
  }
  
  public CartService provideCartService()
  {
    // When the hook in $ipChange supports this key, the patched code supplies the service and the
    // module is never consulted.
    IpChange localIpChange = $ipChange;
    if (AndroidInstantRuntime.support(localIpChange, "53998")) {
      return (CartService)localIpChange.ipc$dispatch("53998", new Object[] { this });
    }
    return module.provideCartService();
  }
}
