/*
 * Supplies the Application held by a BookingBizImpl_DaggerModule to the booking graph as a
 * Factory, and the component creates it first so the v factory can take it. get() asks the module
 * again on every call and caches nothing here.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class BookingBizImpl_DaggerModule_ProvideApplicationFactory
    implements Factory<Application> {
  private final BookingBizImpl_DaggerModule module;

  static {
    ReportUtil.addClassCallTime(-984864607);
    ReportUtil.addClassCallTime(-1220739);
  }

  public BookingBizImpl_DaggerModule_ProvideApplicationFactory(
          BookingBizImpl_DaggerModule module
      ) {
    this.module = module;
  }

  @Override
  public Application get() {
    
      // When the static $ipChange hook is set, the call goes to ipc$dispatch with a fixed key and
      // this, and that result replaces the module lookup.
      com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
      if(ipChange != null && ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
        return (Application)ipChange.ipc$dispatch("b7d835ac",new Object[]{this});
      }
      return module.provideApplication();

  }

  public static Factory<Application> create(
      BookingBizImpl_DaggerModule module
      ) {
      com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
      if(ipChange != null && ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
        return (Factory<Application>)ipChange.ipc$dispatch("3e2cc801",new Object[]{module});
      }
      return new BookingBizImpl_DaggerModule_ProvideApplicationFactory(module);

  }

public static transient volatile com.android.alibaba.ip.runtime.IpChange $ipChange;
}
