/*
 * Turns a weak Activity reference into a component and module for FloatingAdPresenter, registered
 * under the ok_component_builders key. build() returns an anonymous ComponentModule whose methods
 * create fresh objects on each call. module() makes a new FloatingAdModule from the referenced
 * Activity. component() builds a FloatingAdComponentImpl around another new module, so the
 * component and the module returned by one ComponentModule never share a module instance.
 */
package me.ele.newretail.common.floatad;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = FloatingAdPresenter.class, module = "ok_component_builders")
public class FloatingAdComponentBuilder implements
    ComponentBuilder<Activity, FloatingAdComponent, FloatingAdModule> {
  private static transient IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(-269031700);
    ReportUtil.addClassCallTime(1076985403);
  }

  @Override
  public ComponentModule<FloatingAdComponent, FloatingAdModule> build(final WeakReference<Activity> activityRef) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "19946")) {
      return (ComponentModule<FloatingAdComponent, FloatingAdModule>) ipChange.ipc$dispatch("19946", new Object[]{this, activityRef});
    }

    return new ComponentModule<FloatingAdComponent, FloatingAdModule>() {
      private static transient IpChange $ipChange;

      static {
        ReportUtil.addClassCallTime(-841424775);
        ReportUtil.addClassCallTime(-1560338112);
      }

      @Override
      public FloatingAdComponent component() {
        return buildComponent();
      }

      @Override
      public FloatingAdModule module() {
        return buildModule();
      }

      // Calling component() twice yields two distinct components, each with its own module; a
      // caller that needs a single component should keep the result.
      public FloatingAdComponent buildComponent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19911")) {
          return (FloatingAdComponent) ipChange.ipc$dispatch("19911", new Object[]{this});
        }
        return FloatingAdComponentImpl.builder().setModule(buildModule()).build();
      }

      public FloatingAdModule buildModule() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19925")) {
          return (FloatingAdModule) ipChange.ipc$dispatch("19925", new Object[]{this});
        }
        // The Activity is read from the weak reference at call time, so if it has been collected,
        // null is passed to the FloatingAdModule constructor.
        return new FloatingAdModule(activityRef.get());
      }
    };
  }

}
