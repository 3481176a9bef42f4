/*
 * Turns a weak reference to an activity into a ComponentModule whose module() and component()
 * build the detail activity's Dagger objects on demand. The class is registered under the activity
 * class in the ok_component_builders registry. build() itself creates only the anonymous
 * ComponentModule, and the activity is read from the weak reference only when module() runs.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = EMagexMarketKingKongDetailActivity.class, module = "ok_component_builders")
public class EMagexMarketKingKongDetailActivity_OKComponentBuilder
    implements ComponentBuilder<Activity, EMagexMarketKingKongDetailActivity_DaggerComponent, EMagexMarketKingKongDetailActivity_DaggerModule> {
  private static transient com.android.alibaba.ip.runtime.IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(-1706914078);
    ReportUtil.addClassCallTime(1076985403);
  }

  /**
   * The returned object keeps the weak reference rather than the activity, so it does not itself
   * keep the activity alive.
   */
  @Override
  public ComponentModule build(
      WeakReference<Activity> component) {
	com.android.alibaba.ip.runtime.IpChange $ipChange = EMagexMarketKingKongDetailActivity_OKComponentBuilder.$ipChange;
    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "13247")) {
      return (ComponentModule) $ipChange.ipc$dispatch("13247", new Object[]{this,component});
    }
    else
    return new ComponentModule<EMagexMarketKingKongDetailActivity_DaggerComponent, EMagexMarketKingKongDetailActivity_DaggerModule>() {
      private static transient com.android.alibaba.ip.runtime.IpChange $ipChange;

      static {
        ReportUtil.addClassCallTime(333079279);
        ReportUtil.addClassCallTime(-1560338112);
      }

      @Override
      public EMagexMarketKingKongDetailActivity_DaggerComponent component() {
		com.android.alibaba.ip.runtime.IpChange change = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(change, "13158")) {
          return (EMagexMarketKingKongDetailActivity_DaggerComponent) change.ipc$dispatch("13158", new Object[]{this});
        }
		
        // Each call builds a new component around a new module, because module() constructs a
        // fresh one every time; two calls give two independent components.
        return DaggerEMagexMarketKingKongDetailActivity_DaggerComponent.builder()
            .eMagexMarketKingKongDetailActivity_DaggerModule(module())
            .build();

      }

      @Override
      public EMagexMarketKingKongDetailActivity_DaggerModule module() {
		com.android.alibaba.ip.runtime.IpChange change = $ipChange;
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(change, "13173")) {
          return (EMagexMarketKingKongDetailActivity_DaggerModule) change.ipc$dispatch("13173", new Object[]{this});
        }
        // get() on a WeakReference returns null once the activity has been cleared, and that null
        // is then passed to the module constructor and on to OKProvider.getOrCreate.
        return new EMagexMarketKingKongDetailActivity_DaggerModule(component.get());  

      }
    };
	
  }

   
}
