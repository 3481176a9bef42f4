/*
 * Registered under the handler class in the ok_component_builders registry, this builder turns a
 * weakly held Application into a ComponentModule. The anonymous ComponentModule it returns makes a
 * new ChangeAddressEventHandler_DaggerModule on each module() call. On each component() call it
 * builds a new Dagger component wired with a freshly created module. Nothing is cached, so every
 * call produces new objects.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = ChangeAddressEventHandler.class, module = "ok_component_builders")
public class ChangeAddressEventHandler_OKComponentBuilder implements
    ComponentBuilder<Application, ChangeAddressEventHandler_DaggerComponent, ChangeAddressEventHandler_DaggerModule> {

  // Set by the hot-patch runtime; when present, calls are forwarded to the patch.
  public static transient volatile IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(997053430);
    ReportUtil.addClassCallTime(1076985403);
  }

  @Override
  public ComponentModule build(final WeakReference<Application> component) {
    IpChange change = $ipChange;
    // Without a patch, the anonymous module keeps the WeakReference rather than the Application,
    // and reads the Application only when module() runs.
    return change != null && change instanceof IpChange
        ? (ComponentModule) change.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;",
        new Object[]{this, component})
        : new ComponentModule<ChangeAddressEventHandler_DaggerComponent, ChangeAddressEventHandler_DaggerModule>() {
      // The anonymous class has a patch hook of its own, independent of the builder's $ipChange.
      public static transient volatile IpChange $ipChange;

      @Override
      public ChangeAddressEventHandler_DaggerComponent component() {
        IpChange change = $ipChange;
        // component() calls module(), so each component built here comes with a new module and its
        // own OKProvider lookup.
        return change != null && change instanceof IpChange
            ? (ChangeAddressEventHandler_DaggerComponent) change.ipc$dispatch("component.()Lme/ele/booking/ui/checkout/dynamic/event/ChangeAddressEventHandler_DaggerComponent;",
            new Object[]{this})
            : DaggerChangeAddressEventHandler_DaggerComponent.builder()
            .changeAddressEventHandler_DaggerModule(module()).build();
      }

      @Override
      public ChangeAddressEventHandler_DaggerModule module() {
        IpChange change = $ipChange;
        // After the Application has been collected, get() returns null and the module constructor
        // is given null.
        return change != null && change instanceof IpChange
            ? (ChangeAddressEventHandler_DaggerModule) change.ipc$dispatch("module.()Lme/ele/booking/ui/checkout/dynamic/event/ChangeAddressEventHandler_DaggerModule;",
            new Object[]{this}) : new ChangeAddressEventHandler_DaggerModule((Application) component.get());
      }
    };
  }
}
