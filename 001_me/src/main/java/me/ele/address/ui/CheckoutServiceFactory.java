/*
 * Adapts HomeAddressDialogModule to Dagger's Factory so the AddressCache it provides can be
 * obtained on demand; get() and provideCheckoutService() both delegate to the module on every
 * call, with no caching here.
 */
package me.ele.address.ui;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.echeckout.AddressCache;

public final class CheckoutServiceFactory implements Factory {
  static {
    ReportUtil.addClassCallTime(1654394001);
    ReportUtil.addClassCallTime(-1220739);
  }

  private static transient IpChange $ipChange;
  /**
   * True when assertions are disabled for this class, in which case the constructor's null check
   * is skipped and a null module is stored.
   */
  private static final boolean $assertionsOff = (!CheckoutServiceFactory.class.desiredAssertionStatus());

  private final HomeAddressDialogModule module;

  @Override
  public Object get() {
    return provideCheckoutService();
  }

  public CheckoutServiceFactory(HomeAddressDialogModule module) {
    if (!$assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  public AddressCache provideCheckoutService() {
    IpChange ipChange = $ipChange;
    return AndroidInstantRuntime.support(ipChange, "105698") ? (AddressCache) ipChange.ipc$dispatch("105698", new Object[]{this}) : module.provideCheckoutService();
  }

  /**
   * The static entry point; unless the runtime dispatches it through $ipChange, it simply wraps
   * the given module in a new factory.
   */
  public static Factory<AddressCache> create(HomeAddressDialogModule module) {
    IpChange ipChange = $ipChange;
    return AndroidInstantRuntime.support(ipChange, "105688") ? (Factory) ipChange.ipc$dispatch("105688", new Object[]{module}) : new CheckoutServiceFactory(module);
  }
}
