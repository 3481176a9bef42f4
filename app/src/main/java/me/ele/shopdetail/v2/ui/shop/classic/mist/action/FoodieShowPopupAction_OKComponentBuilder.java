/*
 * Registered under ok_component_builders for FoodieShowPopupAction, build() turns a weak reference
 * to the Application into an anonymous ComponentModule. That module creates nothing up front. Each
 * module() call builds a new FoodieShowPopupAction_DaggerModule from the Application the reference
 * currently holds. Each component() call passes such a fresh module to the Dagger builder, so two
 * calls give two independent components, each with its own module.
 */
package me.ele.shopdetail.v2.ui.shop.classic.mist.action;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = FoodieShowPopupAction.class, module = "ok_component_builders")
public class FoodieShowPopupAction_OKComponentBuilder implements ComponentBuilder<Application, FoodieShowPopupAction_DaggerComponent, FoodieShowPopupAction_DaggerModule> {

  public static transient volatile IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(-876410653);
    ReportUtil.addClassCallTime(1076985403);
  }

  @Override
  public ComponentModule build(final WeakReference<Application> component) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (ComponentModule) ipChange.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;", new Object[]{this, component});
    }
    return new ComponentModule<FoodieShowPopupAction_DaggerComponent, FoodieShowPopupAction_DaggerModule>() {

      public static transient volatile IpChange $ipChange;

      @Override
      public FoodieShowPopupAction_DaggerComponent component() {
        IpChange $ipChange = this.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
          return (FoodieShowPopupAction_DaggerComponent) $ipChange.ipc$dispatch("component.()Lme/ele/shopdetail/v2/ui/shop/classic/mist/action/FoodieShowPopupAction_DaggerComponent;", new Object[]{this});
        }
        // Goes through module() rather than reusing an earlier module, which ties each component
        // to a module built at this moment.
        return DaggerFoodieShowPopupAction_DaggerComponent.builder().foodieShowPopupAction_DaggerModule(
            module()).build();
      }

      @Override
      public FoodieShowPopupAction_DaggerModule module() {
        IpChange $ipChange = this.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
          return (FoodieShowPopupAction_DaggerModule) $ipChange.ipc$dispatch("module.()Lme/ele/shopdetail/v2/ui/shop/classic/mist/action/FoodieShowPopupAction_DaggerModule;", new Object[]{this});
        }
        // If the Application has been collected, component.get() returns null and that null is
        // passed straight to the module constructor.
        return new FoodieShowPopupAction_DaggerModule((Application) component.get());
      }
    };
  }
}
