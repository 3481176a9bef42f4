/*
 * Builds CheckoutApi values for the graph by passing the v object from prismProvider into the
 * module's provideCheckoutApi. The component creates this factory through create() after the v
 * provider exists. Each get() resolves a fresh v from that provider and calls the module again.
 */
package me.ele.booking.biz.biz;

import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.booking.biz.api.CheckoutApi;

import retrofit2.v;

public final class BookingBizImpl_DaggerModule_ProvideCheckoutApiFactory
    implements Factory<CheckoutApi> {
  private final BookingBizImpl_DaggerModule module;

  private final Provider<v> prismProvider;

  static {
    ReportUtil.addClassCallTime(-1991733022);
    ReportUtil.addClassCallTime(-1220739);
  }

  public BookingBizImpl_DaggerModule_ProvideCheckoutApiFactory(
          BookingBizImpl_DaggerModule module,
      Provider<v> prismProvider) {
    this.module = module;
    this.prismProvider = prismProvider;
  }

  @Override
  public CheckoutApi get() {
    
      com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
      if(ipChange != null && ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
        return (CheckoutApi)ipChange.ipc$dispatch("5a8b4253",new Object[]{this});
      }
      // prismProvider.get() runs first on every call, so in the booking component each CheckoutApi
      // lookup also repeats the module's providePrism call.
      return module.provideCheckoutApi(prismProvider.get());

  }

  public static Factory<CheckoutApi> create(
      BookingBizImpl_DaggerModule module,
          Provider<v> prismProvider) {
      // Forwarded through ipc$dispatch when $ipChange is set; otherwise it just wraps the two
      // arguments, with no null checks.
      com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
      if(ipChange != null && ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
        return (Factory<CheckoutApi>)ipChange.ipc$dispatch("39acd4f2",new Object[]{module,prismProvider});
      }
      return new BookingBizImpl_DaggerModule_ProvideCheckoutApiFactory(module, prismProvider);

  }

public static transient volatile com.android.alibaba.ip.runtime.IpChange $ipChange;
}
