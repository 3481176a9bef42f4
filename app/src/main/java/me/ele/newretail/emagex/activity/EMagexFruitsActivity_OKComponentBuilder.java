/*
 * Registered for EMagexFruitsActivity under "ok_component_builders". It wraps a weak reference to
 * an Activity in a ComponentModule. That module's module() constructs an
 * EMagexFruitsActivity_DaggerModule from the referenced Activity, and its component() builds the
 * Dagger component from a newly created module. No instance is reused, so two component() calls
 * yield two components over two modules. Each method defers to ipc$dispatch when its class's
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

@RegistryModule(
        classKey = EMagexFruitsActivity.class,
        module = "ok_component_builders"
)
public class EMagexFruitsActivity_OKComponentBuilder implements ComponentBuilder<Activity, EMagexFruitsActivity_DaggerComponent, EMagexFruitsActivity_DaggerModule> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1986968612);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Activity> component) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new ComponentModule<EMagexFruitsActivity_DaggerComponent, EMagexFruitsActivity_DaggerModule>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public EMagexFruitsActivity_DaggerComponent component() {
                IpChange ipChange = $ipChange;
                // Builds a fresh module through module() every time, so each component owns its
                // own module instance.
                return (ipChange == null || !(ipChange instanceof IpChange)) ? DaggerEMagexFruitsActivity_DaggerComponent.builder().eMagexFruitsActivity_DaggerModule(module()).build() : (EMagexFruitsActivity_DaggerComponent) ipChange.ipc$dispatch("component.()Lme/ele/newretail/emagex/activity/EMagexFruitsActivity_DaggerComponent;", new Object[]{this});
            }

            @Override
            public EMagexFruitsActivity_DaggerModule module() {
                IpChange ipChange = $ipChange;
                return (ipChange == null || !(ipChange instanceof IpChange)) ? new EMagexFruitsActivity_DaggerModule((Activity) component.get()) : (EMagexFruitsActivity_DaggerModule) ipChange.ipc$dispatch("module.()Lme/ele/newretail/emagex/activity/EMagexFruitsActivity_DaggerModule;", new Object[]{this});
            }
        } : (ComponentModule) ipChange.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;", new Object[]{this, component});
    }
}
