/*
 * A Dagger module that supplies an OrderApi. The constructor resolves an OKProvider registry once
 * from the Application, and each provideOrderBiz call asks that registry's application scope for
 * the instance.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.order.biz.OrderApi;

@Module
public class OrderBizModule {
   private static transient IpChange $ipChange;
   /**
    * The registry is bound to the Application passed to the constructor and is final, so every
    * provision goes through this one registry object.
    */
   protected final OKProvider registry;

   static {
      ReportUtil.addClassCallTime(-438254503);
   }

   public OrderBizModule(Application app) {
      this.registry = OKProvider.ofApplicationLocked(app);
   }

   @Provides
   public OrderApi provideOrderBiz() {
      IpChange change = $ipChange;
      // If the IpChange hook accepts key "40449", the call goes to the hook. Otherwise the
      // OrderApi comes from createInstance on the registry's application scope.
      return (OrderApi)(AndroidInstantRuntime.support(change, "40449") ? (OrderApi)change.ipc$dispatch("40449", new Object[]{this}) : this.registry.toApplicationScope().createInstance(OrderApi.class));
   }
}
