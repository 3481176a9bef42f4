/*
 * Registers a builder under the ok_component_builders registry key for TimelineDialog; it turns a
 * weak application reference into a ComponentModule. The anonymous module builds a new
 * TimelineDialogModule from the application on each module or createModule call. component builds
 * a TimelineDialogComponent through TimelineDialogInjector from another freshly made module, so
 * the two calls never share a module instance. Each method first forwards to a replacement
 * registered for its key when AndroidInstantRuntime reports one.
 */
package me.ele.orderdetail.ui.dialog;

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
        classKey = TimelineDialog.class
)
public class TimelineDialogModule2 implements ComponentBuilder<Application, TimelineDialogComponent, TimelineDialogModule> {
   private static transient IpChange $ipChange;

   @Override
   public ComponentModule build(final WeakReference<Application> applicationRef) {
      IpChange change = TimelineDialogModule2.$ipChange;
      boolean support = AndroidInstantRuntime.support(change, "36920");
      // The returned module captures only the weak reference, not the Application itself.
      return support ? (ComponentModule)change.ipc$dispatch("36920", new Object[]{this, applicationRef}) : new ComponentModule() {
         private static transient IpChange $ipChange;

         @Override
         public Object component() {
            return this.createComponent();
         }

         @Override
         public Object module() {
            return this.createModule();
         }

         public TimelineDialogComponent createComponent() {
            IpChange change = $ipChange;
            boolean support = AndroidInstantRuntime.support(change, "36902");
            return support ? (TimelineDialogComponent)change.ipc$dispatch("36902", new Object[]{this}) : TimelineDialogInjector.builder().initialize(this.createModule()).build();
         }

         public TimelineDialogModule createModule() {
            IpChange change = $ipChange;
            boolean support = AndroidInstantRuntime.support(change, "36907");
            // The application is read from the weak reference at creation time. If it has been
            // collected, get returns null and the module is constructed with a null Application.
            return support ? (TimelineDialogModule)change.ipc$dispatch("36907", new Object[]{this}) : new TimelineDialogModule((Application)applicationRef.get());
         }

         static {
            ReportUtil.addClassCallTime(-1260449511);
            ReportUtil.addClassCallTime(-1560338112);
         }
      };
   }

   static {
      ReportUtil.addClassCallTime(-166674548);
      ReportUtil.addClassCallTime(1076985403);
   }
}
