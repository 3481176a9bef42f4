/*
 * Supplies an AddressManager to Dagger by calling provideShopService on the ShoppingModule passed
 * to the constructor. The static create() is the usual way to build one, and both get() and
 * create() first offer the call to the $ipChange hook.
 */
package me.ele.shopping.biz.impl;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class ShopServiceFactory implements Factory<AddressManager> {
  private static transient IpChange $ipChange;
  private final ShoppingModule module;

  static {
    ReportUtil.addClassCallTime(1641548187);
    ReportUtil.addClassCallTime(-1220739);
  }

  public ShopServiceFactory(ShoppingModule module) {
    assert module != null;
    // The module is fixed for the life of the factory, and every get() call goes through it.
    this.module = module;
  }

  @Override
  public AddressManager get() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "5537")) {
      return (AddressManager) change.ipc$dispatch("5537", new Object[]{this});
    }
    // No caching happens here; each call asks the module again, so whether callers share one
    // AddressManager depends on provideShopService.
    return module.provideShopService();
  }

  @SuppressWarnings("unchecked")
  public static Factory<AddressManager> create(ShoppingModule module) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "5524")) {
      return (Factory<AddressManager>) change.ipc$dispatch("5524", new Object[]{module});
    }
    return new ShopServiceFactory(module);
  }
}
