/*
 * Turns the module and a v provider into a Factory<MakeOrderApi>: get() pulls a v from
 * prismProvider and hands it to provideMakeOrderApi on the module. Nothing is cached, so repeated
 * get() calls repeat both steps, and DaggerBookingBizImpl_DaggerComponent builds this factory with
 * its shared providePrismProvider.
 */
package me.ele.booking.biz.biz;

import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.booking.biz.api.MakeOrderApi;

import retrofit2.v;

public final class BookingBizImpl_DaggerModule_ProvideMakeOrderApiFactory
    implements Factory<MakeOrderApi> {
  private final BookingBizImpl_DaggerModule module;

  private final Provider<v> prismProvider;

  static {
    ReportUtil.addClassCallTime(432803782);
    ReportUtil.addClassCallTime(-1220739);
  }

  public BookingBizImpl_DaggerModule_ProvideMakeOrderApiFactory(
          BookingBizImpl_DaggerModule module,
      Provider<v> prismProvider) {
    this.module = module;
    this.prismProvider = prismProvider;
  }

  @Override
  public MakeOrderApi get() {
    
      // A non-null $ipChange takes over the call through ipc$dispatch, with this as the only
      // argument, and the module is not consulted.
      com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
      if(ipChange != null && ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
        return (MakeOrderApi)ipChange.ipc$dispatch("5a8b42b0",new Object[]{this});
      }
      return module.provideMakeOrderApi(prismProvider.get());

  }

  public static Factory<MakeOrderApi> create(
      BookingBizImpl_DaggerModule module,
          Provider<v> prismProvider) {
      com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
      if(ipChange != null && ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
        return (Factory<MakeOrderApi>)ipChange.ipc$dispatch("39acd4f2",new Object[]{module,prismProvider});
      }
      // No null checks here; a null module or provider only fails later, when get() dereferences
      // it.
      return new BookingBizImpl_DaggerModule_ProvideMakeOrderApiFactory(module, prismProvider);

  }

public static transient volatile com.android.alibaba.ip.runtime.IpChange $ipChange;
}
