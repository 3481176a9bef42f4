/*
 * Binds a ChangeAddressEventHandler_DaggerModule into a Dagger Factory for OrderCache. The static
 * create method or the constructor wraps the module, and get then delegates every request straight
 * to provideOrderCache. No result is held here, so sharing of the cache relies entirely on the
 * module's application-scope lookup.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.biz.OrderCache;

public final class ChangeAddressEventHandler_DaggerModule_ProvideOrderCacheFactory implements
    Factory<OrderCache> {

  // Set by the hot-patch runtime; when present, calls are forwarded to the patch.
  public static transient volatile IpChange $ipChange;

  /**
   * Set once in the static block from the class's desired assertion status, and read only by the
   * constructor's null check.
   */
  private static final boolean assertionsOff;
  private final ChangeAddressEventHandler_DaggerModule module;

  static {
    ReportUtil.addClassCallTime(1003064034);
    ReportUtil.addClassCallTime(-1220739);
    assertionsOff = !ChangeAddressEventHandler_DaggerModule_ProvideOrderCacheFactory.class.desiredAssertionStatus();
  }

  public ChangeAddressEventHandler_DaggerModule_ProvideOrderCacheFactory(
      ChangeAddressEventHandler_DaggerModule module) {
    // This guard is active only under enabled assertions. Otherwise a null module is accepted, and
    // get later fails with a NullPointerException.
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public OrderCache get() {
    IpChange change = $ipChange;
    return change != null && change instanceof IpChange
        ? (OrderCache) change.ipc$dispatch("get.()Lme/ele/booking/biz/OrderCache;", new Object[]{this})
        : module.provideOrderCache();
  }

  public static Factory<OrderCache> create(ChangeAddressEventHandler_DaggerModule module) {
    IpChange change = $ipChange;
    // The unpatched path allocates a new factory per call. A patched result is cast to the raw
    // Factory type without a check.
    return change != null && change instanceof IpChange
        ? (Factory) change.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/event/ChangeAddressEventHandler_DaggerModule;)Ldagger/internal/Factory;",
        new Object[]{module}) : new ChangeAddressEventHandler_DaggerModule_ProvideOrderCacheFactory(module);
  }
}
