package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = EMagexFragmentActivity.class, module = "ok_component_builders")
public class EMagexFragmentActivity_OKComponentBuilder implements ComponentBuilder<Activity, EMagexFragmentActivity_DaggerComponent, EMagexFragmentActivity_DaggerModule> {
  private static transient IpChange $ipChange;

  @Override
  public ComponentModule build(WeakReference<Activity> component) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "5260")) {
      return (ComponentModule) change.ipc$dispatch("5260", new Object[]{this, component});
    }
    return new ComponentModule<EMagexFragmentActivity_DaggerComponent, EMagexFragmentActivity_DaggerModule>() {
      private static transient IpChange $ipChange;

      @Override
      public EMagexFragmentActivity_DaggerComponent component() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5429")) {
          return (EMagexFragmentActivity_DaggerComponent) change.ipc$dispatch("5429", new Object[]{this});
        }
        return DaggerEMagexFragmentActivity_DaggerComponent.builder()
            .eMagexFragmentActivity_DaggerModule(module())
            .build();
      }
      @Override
      public EMagexFragmentActivity_DaggerModule module() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5438")) {
          return (EMagexFragmentActivity_DaggerModule) change.ipc$dispatch("5438", new Object[]{this});
        }
        return new EMagexFragmentActivity_DaggerModule(component.get());
      }
    };
  }
}
