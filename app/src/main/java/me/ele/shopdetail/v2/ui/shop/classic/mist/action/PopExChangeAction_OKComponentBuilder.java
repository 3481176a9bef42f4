/*
 * Does for PopExChangeAction what the Foodie builder does, and is registered under
 * ok_component_builders. build() wraps a weak reference to the Application in an anonymous
 * ComponentModule. module() constructs a new PopExChangeAction_DaggerModule from the currently
 * referenced Application each time it runs. component() passes such a fresh module to the Dagger
 * builder, so two component() calls produce two independent components and modules. Nothing is
 * created until one of those methods is called.
 */
package me.ele.shopdetail.v2.ui.shop.classic.mist.action;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = PopExChangeAction.class, module = "ok_component_builders")
public class PopExChangeAction_OKComponentBuilder implements ComponentBuilder<Application, PopExChangeAction_DaggerComponent, PopExChangeAction_DaggerModule> {

  public static transient volatile IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(-569401500);
    ReportUtil.addClassCallTime(1076985403);
  }

  @Override
  public ComponentModule build(final WeakReference<Application> component) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (ComponentModule) ipChange.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;", new Object[]{this, component});
    }
    return new ComponentModule<PopExChangeAction_DaggerComponent, PopExChangeAction_DaggerModule>() {

      public static transient volatile IpChange $ipChange;

      @Override
      public PopExChangeAction_DaggerComponent component() {
        IpChange $ipChange = this.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
          return (PopExChangeAction_DaggerComponent) $ipChange.ipc$dispatch("component.()Lme/ele/shopdetail/v2/ui/shop/classic/mist/action/PopExChangeAction_DaggerComponent;", new Object[]{this});
        }
        // Calls module() internally, so a component built here comes with a module created at that
        // moment.
        return DaggerPopExChangeAction_DaggerComponent.builder().popExChangeAction_DaggerModule(
            module()).build();
      }

      @Override
      public PopExChangeAction_DaggerModule module() {
        IpChange $ipChange = this.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
          return (PopExChangeAction_DaggerModule) $ipChange.ipc$dispatch("module.()Lme/ele/shopdetail/v2/ui/shop/classic/mist/action/PopExChangeAction_DaggerModule;", new Object[]{this});
        }
        // A cleared reference yields null here. That null goes straight to the module constructor
        // and on to OKProvider.getOrCreate.
        return new PopExChangeAction_DaggerModule((Application) component.get());
      }
    };
  }
}
