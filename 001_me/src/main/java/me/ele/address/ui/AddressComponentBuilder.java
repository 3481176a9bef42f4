/*
 * Registers, under the AddressSelectDialog key in the ok_component_builders module, a builder that
 * turns a weak Application reference into a ComponentModule. That module pairs a Dagger-generated
 * HomeAddressDialogComponent with the HomeAddressDialogModule that feeds it. The returned
 * anonymous module creates objects on demand. component() builds a new module and component on
 * every call, and module() builds a new module each time, so the two calls never share an
 * instance.
 */
package me.ele.address.ui;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = AddressSelectDialog.class,
                module = "ok_component_builders")
public class AddressComponentBuilder implements ComponentBuilder<Application, HomeAddressDialogComponent, HomeAddressDialogModule> {

  static {
    ReportUtil.addClassCallTime(-998091052);
    ReportUtil.addClassCallTime(1076985403);
  }

  private static transient IpChange $ipChange;

  @Override
  public ComponentModule build(final WeakReference<Application> applicationRef) {
    IpChange ipChange = $ipChange;
    // When the instant runtime reports a replacement for this entry, the call and its result go
    // through $ipChange; otherwise a fresh anonymous ComponentModule capturing applicationRef is
    // returned.
    return AndroidInstantRuntime.support(ipChange, "105679") ? (ComponentModule) ipChange.ipc$dispatch("105679", new Object[]{this, applicationRef}) : new ComponentModule() {
      private static transient IpChange $ipChange;

      static {
        ReportUtil.addClassCallTime(-1387792799);
        ReportUtil.addClassCallTime(-1560338112);
      }

      @Override
      public Object component() {
        return buildComponent();
      }

      @Override
      public Object module() {
        return buildModule();
      }

      public HomeAddressDialogComponent buildComponent() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "105702") ? (HomeAddressDialogComponent) ipChange.ipc$dispatch("105702", new Object[]{this}) : DaggerHomeAddressDialogComponent.builder().initialize(buildModule()).build();
      }

      public HomeAddressDialogModule buildModule() {
        IpChange ipChange = $ipChange;
        // applicationRef.get() yields null once the Application has been collected, and that null
        // is passed to the module constructor unchanged.
        return AndroidInstantRuntime.support(ipChange, "105711") ? (HomeAddressDialogModule) ipChange.ipc$dispatch("105711", new Object[]{this}) : new HomeAddressDialogModule(applicationRef.get());
      }
    };
  }
}
