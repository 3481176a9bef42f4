package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = EMagexMedicineActivity.class, module = "ok_component_builders")
public class EMagexMedicineActivity_OKComponentBuilder implements ComponentBuilder<Activity, EMagexMedicineActivity_DaggerComponent, EMagexMedicineActivity_DaggerModule> {
  private static transient IpChange $ipChange;

  @Override
  public ComponentModule build(WeakReference<Activity> component) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "5409")) {
      return (ComponentModule) change.ipc$dispatch("5409", new Object[]{this, component});
    }
    return new ComponentModule<EMagexMedicineActivity_DaggerComponent, EMagexMedicineActivity_DaggerModule>() {
      private static transient IpChange $ipChange;

      @Override
      public EMagexMedicineActivity_DaggerComponent component() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5343")) {
          return (EMagexMedicineActivity_DaggerComponent) change.ipc$dispatch("5343", new Object[]{this});
        }
        return DaggerEMagexMedicineActivity_DaggerComponent.builder()
            .eMagexMedicineActivity_DaggerModule(module())
            .build();
      }
      @Override
      public EMagexMedicineActivity_DaggerModule module() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5355")) {
          return (EMagexMedicineActivity_DaggerModule) change.ipc$dispatch("5355", new Object[]{this});
        }
        return new EMagexMedicineActivity_DaggerModule(component.get());
      }
    };
  }
}
