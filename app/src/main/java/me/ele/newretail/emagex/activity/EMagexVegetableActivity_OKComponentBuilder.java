/*
 * Annotated with RegistryModule under the key EMagexVegetableActivity and the module name
 * ok_component_builders, this builder turns a weakly held Activity into a ComponentModule that
 * pairs a component with its module. build returns an anonymous ComponentModule that captures the
 * WeakReference. module() wraps the referenced Activity in a new
 * EMagexVegetableActivity_DaggerModule, and component() builds a
 * DaggerEMagexVegetableActivity_DaggerComponent from a fresh module() result.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentModule;
import me.ele.component2.ComponentBuilder;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey=EMagexVegetableActivity.class, module = "ok_component_builders")
public class EMagexVegetableActivity_OKComponentBuilder implements ComponentBuilder<Activity,EMagexVegetableActivity_DaggerComponent,EMagexVegetableActivity_DaggerModule> {
  
static {
    ReportUtil.addClassCallTime(491051024);ReportUtil.addClassCallTime(1076985403);
  }
  public static transient volatile IpChange $ipChange;

  @Override
  public ComponentModule build(final WeakReference<Activity> component) {
    IpChange ipChange = $ipChange;
    return (ipChange != null && ipChange instanceof IpChange)
            ? (ComponentModule) ipChange.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;", new Object[]{this,component})
            : new ComponentModule<EMagexVegetableActivity_DaggerComponent, EMagexVegetableActivity_DaggerModule>() {
      
      // The anonymous class has its own hook, separate from the outer builder's $ipChange.
      public static transient volatile IpChange $ipChange;
      @Override
      public EMagexVegetableActivity_DaggerComponent component() {
        IpChange ipChange = $ipChange;
        return (ipChange != null && ipChange instanceof IpChange)
            ? (EMagexVegetableActivity_DaggerComponent) ipChange.ipc$dispatch("component.()Lme/ele/newretail/emagex/activity/EMagexVegetableActivity_DaggerComponent;", new Object[]{this})
                : DaggerEMagexVegetableActivity_DaggerComponent.builder().eMagexVegetableActivity_DaggerModule(module()).build();
      }

      @Override
      public EMagexVegetableActivity_DaggerModule module() {
        IpChange ipChange = $ipChange;
        return (ipChange != null && ipChange instanceof IpChange)
            ? (EMagexVegetableActivity_DaggerModule) ipChange.ipc$dispatch("module.()Lme/ele/newretail/emagex/activity/EMagexVegetableActivity_DaggerModule;", new Object[]{this})
                : new EMagexVegetableActivity_DaggerModule(component.get()); 
      }
    };
  }
}
