/*
 * Registers, under OrderTimelineDialog in the "ok_component_builders" registry, a builder that
 * turns a weak Application reference into a ComponentModule. The returned object's module() makes
 * a new OrderBizModule from the application, and component() passes that module to
 * OrderTimelineDialogInjector's builder to obtain an OrderTimelineComponent.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(
   module = "ok_component_builders",
   classKey = OrderTimelineDialog.class
)
public class OrderTimelineDialogComponentBuilder implements ComponentBuilder<Application, OrderTimelineComponent, OrderBizModule> {
   private static transient IpChange $ipChange;

   static {
      ReportUtil.addClassCallTime(-1685939907);
      ReportUtil.addClassCallTime(1076985403);
   }

   public ComponentModule<OrderTimelineComponent, OrderBizModule> build(final WeakReference<Application> ref) {
      IpChange change = $ipChange;
      // The anonymous ComponentModule captures ref, not the Application itself, so it holds the
      // application only weakly; ref is final so the inner class can read it.
      return (ComponentModule)(AndroidInstantRuntime.support(change, "40492") ? (ComponentModule)change.ipc$dispatch("40492", new Object[]{this, ref}) : new ComponentModule<OrderTimelineComponent, OrderBizModule>() {
         private static transient IpChange $ipChange;

         static {
            ReportUtil.addClassCallTime(-985578870);
            ReportUtil.addClassCallTime(-1560338112);
         }

         public OrderTimelineComponent component() {
            IpChange change = $ipChange;
            // component() calls module() again, so each component gets its own OrderBizModule and
            // OKProvider rather than sharing one.
            return (OrderTimelineComponent)(AndroidInstantRuntime.support(change, "40445") ? (OrderTimelineComponent)change.ipc$dispatch("40445", new Object[]{this}) : (OrderTimelineComponent)OrderTimelineDialogInjector.builder().setModule(this.module()).build());
         }

         public OrderBizModule module() {
            IpChange change = $ipChange;
            return (OrderBizModule)(AndroidInstantRuntime.support(change, "40453") ? (OrderBizModule)change.ipc$dispatch("40453", new Object[]{this}) : new OrderBizModule((Application)ref.get()));
         }
      });
   }
}
