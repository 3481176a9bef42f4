/*
 * Registers a builder under the ok_component_builders module, keyed by PersonZoneActivity, that
 * turns a weakly held Activity into a Dagger module and component pair. build returns an anonymous
 * ComponentModule. Its component() builds a DaggerPersonZoneActivity_DaggerComponent around
 * module(), and module() wraps the current referent of the weak reference. Nothing is cached, so
 * every call makes a new module.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_component_builders", classKey = PersonZoneActivity.class)
public class PersonZoneActivity_OKComponentBuilder implements ComponentBuilder<Activity, PersonZoneActivity_DaggerComponent, PersonZoneActivity_DaggerModule> {
  public static transient volatile IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(788127332);
    ReportUtil.addClassCallTime(1076985403);
  }

  @Override
  public ComponentModule<PersonZoneActivity_DaggerComponent, PersonZoneActivity_DaggerModule> build(final WeakReference<Activity> component) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (ComponentModule) change.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;",
          new Object[]{this, component});
    }
    return new ComponentModule<PersonZoneActivity_DaggerComponent, PersonZoneActivity_DaggerModule>() {
      // The anonymous class has its own static hook, separate from the outer class's, so each can
      // be redirected on its own.
      public static transient volatile IpChange $ipChange;

      @Override
      public PersonZoneActivity_DaggerComponent component() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
          return (PersonZoneActivity_DaggerComponent) change.ipc$dispatch("component.()Lme/ele/warlock/o2olifecircle/activity/PersonZoneActivity_DaggerComponent;",
              new Object[]{this});
        }
        // This calls module() again, so the component's module is a different instance from any
        // module() result obtained separately.
        return DaggerPersonZoneActivity_DaggerComponent.builder()
            .personZoneActivity_DaggerModule(module())
            .build();
      }

      @Override
      public PersonZoneActivity_DaggerModule module() {
        IpChange change1 = $ipChange;
        if (change1 != null && change1 instanceof IpChange) {
          return (PersonZoneActivity_DaggerModule) change1.ipc$dispatch("module.()Lme/ele/warlock/o2olifecircle/activity/PersonZoneActivity_DaggerModule;",
              new Object[]{this});
        }
        // get() returns null once the Activity has been collected, and that null is passed
        // straight to the module constructor.
        return new PersonZoneActivity_DaggerModule(component.get());
      }
    };
  }
}
