/*
 * Produces the v object that the booking API factories depend on by feeding the Application from
 * applicationProvider into the module's providePrism. In the wiring order of
 * DaggerBookingBizImpl_DaggerComponent it sits between the Application factory and the
 * CheckoutApi, InvoiceApi, MakeOrderApi and PayApi factories.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.v;

public final class BookingBizImpl_DaggerModule_ProvidePrismFactory
    implements Factory<v> {
  private final BookingBizImpl_DaggerModule module;

  private final Provider<Application> applicationProvider;

  static {
    ReportUtil.addClassCallTime(-1293035501);
    ReportUtil.addClassCallTime(-1220739);
  }

  public BookingBizImpl_DaggerModule_ProvidePrismFactory(
          BookingBizImpl_DaggerModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public v get() {
    
      com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
      if(ipChange != null && ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
        return (v)ipChange.ipc$dispatch("2319b908",new Object[]{this});
      }
      // Each call asks applicationProvider for the Application and builds v again, so each API
      // factory's get() leads to its own providePrism call.
      return module.providePrism(applicationProvider.get());

  }

  public static Factory<v> create(
      BookingBizImpl_DaggerModule module,
          Provider<Application> applicationProvider) {
      // Hook check as elsewhere: a set $ipChange answers in place of the constructor.
      com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
      if(ipChange != null && ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
        return (Factory<v>)ipChange.ipc$dispatch("39acd4f2",new Object[]{module,applicationProvider});
      }
      return new BookingBizImpl_DaggerModule_ProvidePrismFactory(module, applicationProvider);

  }

public static transient volatile com.android.alibaba.ip.runtime.IpChange $ipChange;
}
