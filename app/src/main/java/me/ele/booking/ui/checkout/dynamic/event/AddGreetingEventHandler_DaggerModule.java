/*
 * A Dagger module with one provider, which hands out the OrderCache looked up by class in the
 * application scope of an OKProvider. The constructor must run before provideOrderCache, because
 * it builds the provider that the method reads.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.booking.biz.OrderCache;
import me.ele.component2.OKProvider;

@dagger.Module
public class AddGreetingEventHandler_DaggerModule {

  // Set by the hot-patch runtime; when present, calls are forwarded to the patch.
  public static transient volatile IpChange $ipChange;
  /**
   * Final and assigned once in the constructor, so every provideOrderCache call on this module
   * uses the same provider.
   */
  public final OKProvider oKProvider;

  static {
    ReportUtil.addClassCallTime(-1900173060);
  }

  public AddGreetingEventHandler_DaggerModule(Application application) {
    oKProvider = OKProvider.getOrCreate(application);
  }

  @Provides
  public OrderCache provideOrderCache() {
    // The static field is copied into a local first, so the null check and the dispatch both see
    // the same reference even if the field changes between them.
    IpChange change = $ipChange;
    return change != null && change instanceof IpChange
        ? (OrderCache) change.ipc$dispatch("provideOrderCache.()Lme/ele/booking/biz/OrderCache;",
        new Object[]{this}) : oKProvider.toApplicationScope().getSingleton(OrderCache.class);
  }

}
