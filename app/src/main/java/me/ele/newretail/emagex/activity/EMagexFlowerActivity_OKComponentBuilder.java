/*
 * Registered for EMagexFlowerActivity under the "ok_component_builders" key. It turns a weak
 * reference to an Activity into a ComponentModule. The ComponentModule's module() builds an
 * EMagexFlowerActivity_DaggerModule from the referenced Activity, and its component() builds the
 * Dagger component around a freshly made module. Nothing is cached: each component() call creates
 * a new module and a new component. Each method defers to ipc$dispatch when its own class's
 * $ipChange hook is set.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = EMagexFlowerActivity.class, module = "ok_component_builders")
public class EMagexFlowerActivity_OKComponentBuilder implements ComponentBuilder<Activity, EMagexFlowerActivity_DaggerComponent, EMagexFlowerActivity_DaggerModule> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1959428904);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Activity> component) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new ComponentModule<EMagexFlowerActivity_DaggerComponent, EMagexFlowerActivity_DaggerModule>() {
            public static transient volatile IpChange $ipChange;

            public EMagexFlowerActivity_DaggerComponent component() {
                IpChange ipChange = $ipChange;
                // component() calls module() itself, so every component gets its own new module
                // instance rather than one shared with other module() callers.
                return (ipChange == null || !(ipChange instanceof IpChange)) ? DaggerEMagexFlowerActivity_DaggerComponent.builder().eMagexFlowerActivity_DaggerModule(module()).build() : (EMagexFlowerActivity_DaggerComponent) ipChange.ipc$dispatch("component.()Lme/ele/newretail/emagex/activity/EMagexFlowerActivity_DaggerComponent;", new Object[]{this});
            }

            public EMagexFlowerActivity_DaggerModule module() {
                IpChange ipChange = $ipChange;
                return (ipChange == null || !(ipChange instanceof IpChange)) ? new EMagexFlowerActivity_DaggerModule((Activity) component.get()) : (EMagexFlowerActivity_DaggerModule) ipChange.ipc$dispatch("module.()Lme/ele/newretail/emagex/activity/EMagexFlowerActivity_DaggerModule;", new Object[]{this});
            }
        } : (ComponentModule) ipChange.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;", new Object[]{this, component});
    }
}
