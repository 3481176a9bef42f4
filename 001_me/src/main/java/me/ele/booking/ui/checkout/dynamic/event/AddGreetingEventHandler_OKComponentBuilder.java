/*
 * Registered under the handler class in the ok_component_builders registry, this builder turns a
 * weakly held Application into a ComponentModule. The anonymous ComponentModule it returns creates
 * a new AddGreetingEventHandler_DaggerModule on each module() call. It also creates a new Dagger
 * component on each component() call and wires it with a freshly made module. Nothing is cached,
 * so repeated calls produce new objects every time.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = AddGreetingEventHandler.class, module = "ok_component_builders")
public class AddGreetingEventHandler_OKComponentBuilder implements
    ComponentBuilder<Application, AddGreetingEventHandler_DaggerComponent, AddGreetingEventHandler_DaggerModule> {

  // Set by the hot-patch runtime; when present, calls are forwarded to the patch.
  public static transient volatile IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(-356763744);
    ReportUtil.addClassCallTime(1076985403);
  }

  @Override
  public ComponentModule build(final WeakReference<Application> component) {
    IpChange change = $ipChange;
    // Without a patch, the anonymous module captures the WeakReference itself, not the
    // Application, so the Application is only read when module() runs.
    return change != null && change instanceof IpChange
        ? (ComponentModule) change.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;",
        new Object[]{this, component})
        : new ComponentModule<AddGreetingEventHandler_DaggerComponent, AddGreetingEventHandler_DaggerModule>() {
      // The anonymous class has its own patch hook, separate from the builder's $ipChange.
      public static transient volatile IpChange $ipChange;

      @Override
      public AddGreetingEventHandler_DaggerComponent component() {
        IpChange change = $ipChange;
        // component() calls module(), so every component built here gets a new module and that
        // module's own OKProvider lookup.
        return change != null && change instanceof IpChange
            ? (AddGreetingEventHandler_DaggerComponent) change.ipc$dispatch("component.()Lme/ele/booking/ui/checkout/dynamic/event/AddGreetingEventHandler_DaggerComponent;",
            new Object[]{this})
            : DaggerAddGreetingEventHandler_DaggerComponent.builder()
            .addGreetingEventHandler_DaggerModule(module()).build();
      }

      @Override
      public AddGreetingEventHandler_DaggerModule module() {
        IpChange change = $ipChange;
        // Once the Application has been collected, get() yields null and the module constructor
        // receives null.
        return change != null && change instanceof IpChange
            ? (AddGreetingEventHandler_DaggerModule) change.ipc$dispatch("module.()Lme/ele/booking/ui/checkout/dynamic/event/AddGreetingEventHandler_DaggerModule;",
            new Object[]{this}) : new AddGreetingEventHandler_DaggerModule((Application) component.get());
      }
    };
  }
}
