/*
 * Creates PayApi values on demand for the booking component: get() resolves the v dependency from
 * prismProvider and passes it to the module's providePayApi. Both fields are final and set once in
 * the constructor, and the only state shared with sibling factories is the module and v provider
 * that the component passes in.
 */
package me.ele.booking.biz.biz;

import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.booking.biz.api.PayApi;

import retrofit2.v;

public final class BookingBizImpl_DaggerModule_ProvidePayApiFactory
    implements Factory<PayApi> {
  private final BookingBizImpl_DaggerModule module;

  private final Provider<v> prismProvider;

  static {
    ReportUtil.addClassCallTime(-956002570);
    ReportUtil.addClassCallTime(-1220739);
  }

  public BookingBizImpl_DaggerModule_ProvidePayApiFactory(
          BookingBizImpl_DaggerModule module,
      Provider<v> prismProvider) {
    this.module = module;
    this.prismProvider = prismProvider;
  }

  @Override
  public PayApi get() {
    
      // When the static hook is set, ipc$dispatch returns the PayApi instead and the module is
      // skipped.
      com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
      if(ipChange != null && ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
        return (PayApi)ipChange.ipc$dispatch("5a8b42ee",new Object[]{this});
      }
      return module.providePayApi(prismProvider.get());

  }

  public static Factory<PayApi> create(
      BookingBizImpl_DaggerModule module,
          Provider<v> prismProvider) {
      com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
      if(ipChange != null && ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
        return (Factory<PayApi>)ipChange.ipc$dispatch("39acd4f2",new Object[]{module,prismProvider});
      }
      // Each call returns a new factory, so callers keep the one they wire.
      return new BookingBizImpl_DaggerModule_ProvidePayApiFactory(module, prismProvider);

  }

public static transient volatile com.android.alibaba.ip.runtime.IpChange $ipChange;
}
