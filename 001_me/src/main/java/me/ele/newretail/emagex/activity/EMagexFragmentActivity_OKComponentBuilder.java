package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.m.b_2;
import me.ele.m.c;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = EMagexFragmentActivity.class, module = "ok_component_builders")
public class EMagexFragmentActivity_OKComponentBuilder implements c<Activity, EMagexFragmentActivity_DaggerComponent, EMagexFragmentActivity_DaggerModule> {
  private static transient IpChange $ipChange;

  @Override
  public b_2 build(WeakReference<Activity> component) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "5260")) {
      return (b_2) change.ipc$dispatch("5260", new Object[]{this, component});
    }
    return new b_2<EMagexFragmentActivity_DaggerComponent, EMagexFragmentActivity_DaggerModule>() {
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
