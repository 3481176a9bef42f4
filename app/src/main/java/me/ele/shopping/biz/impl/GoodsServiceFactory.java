/*
 * Supplies a ConfigStore to Dagger by handing each get() call to the ShoppingModule given at
 * construction. The static create() builds a factory the same way as the constructor, and both
 * get() and create() can be redirected through the $ipChange hook.
 */
package me.ele.shopping.biz.impl;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.ConfigStore;

public final class GoodsServiceFactory implements Factory<ConfigStore> {
  /**
   * Static hook that each method here checks before running its own body.
   */
  private static transient IpChange $ipChange;
  private final ShoppingModule module;

  static {
    ReportUtil.addClassCallTime(-786751439);
    ReportUtil.addClassCallTime(-1220739);
  }

  public GoodsServiceFactory(ShoppingModule module) {
    // The check only runs when assertions are enabled; otherwise a null module is stored and get()
    // fails later with a NullPointerException.
    assert module != null;
    this.module = module;
  }

  @Override
  public ConfigStore get() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "5497")) {
      return (ConfigStore) change.ipc$dispatch("5497", new Object[]{this});
    }
    // Nothing is cached, so each call returns whatever provideGoodsService yields at that moment.
    return module.provideGoodsService();
  }

  @SuppressWarnings("unchecked")
  public static Factory<ConfigStore> create(ShoppingModule module) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "5484")) {
      return (Factory<ConfigStore>) change.ipc$dispatch("5484", new Object[]{module});
    }
    return new GoodsServiceFactory(module);
  }
}
