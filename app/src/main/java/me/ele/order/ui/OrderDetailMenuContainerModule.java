/*
 * Dagger module that supplies two order services, OrderApi and OrderBizApi. Both are created on
 * each call by the application scope of the registry, which the constructor takes once from the
 * Application.
 */
package me.ele.order.ui;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.order.biz.OrderApi;
import me.ele.order.biz.OrderBizApi;

@Module
public class OrderDetailMenuContainerModule {
  private static transient IpChange $ipChange;

  protected final OKProvider registry;

  static {
    ReportUtil.addClassCallTime(-1957035968);
  }

  public OrderDetailMenuContainerModule(Application application) {
    registry = OKProvider.ofApplicationLocked(application);
  }

  @Provides
  public OrderApi provideOrderBiz() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"39434")) {
      return (OrderApi) ipChange.ipc$dispatch("39434",new Object[]{this});
    }else {
      // Same registry path as provideOrderService, only with OrderApi as the requested type.
      return registry.toApplicationScope().createInstance(OrderApi.class);
    }
  }

  @Provides
  public OrderBizApi provideOrderService() {
    // Unlike provideOrderBiz, this method has no runtime dispatch check, so its body always runs.
    return registry.toApplicationScope().createInstance(OrderBizApi.class);
  }
}
