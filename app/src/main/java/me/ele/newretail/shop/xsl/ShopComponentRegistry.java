/*
 * Registers a builder, keyed to ShopDetailComponent in the ok_component_builders module, that
 * turns a weakly held Activity into a ComponentModule. The returned object creates a fresh
 * ShopDetailModule around the Activity on each module() call. It builds a new XslModuleComponent
 * with its own fresh module on each component() call. As a result, the two calls never share one
 * module instance.
 */
package me.ele.newretail.shop.xsl;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = ShopDetailComponent.class, module = "ok_component_builders")
public class ShopComponentRegistry implements ComponentBuilder<Activity, ShopDetailInjector, ShopDetailModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(558442246);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override // me.ele.component2.ComponentBuilder
    public ComponentModule build(final WeakReference<Activity> weakReference) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "17578") ? new ComponentModule() {
            private static transient IpChange $ipChange;

            public ShopDetailModule createModule() {
                IpChange ipChange = $ipChange;
                return !AndroidInstantRuntime.support(ipChange, "17676") ? new ShopDetailModule((Activity) weakReference.get()) : (ShopDetailModule) ipChange.ipc$dispatch("17676", new Object[]{this});
            }

            // Each call builds a new component, which gets its own module from createModule rather
            // than reusing one returned by module().
            public ShopDetailInjector createComponent() {
                IpChange ipChange = $ipChange;
                return !AndroidInstantRuntime.support(ipChange, "17668") ? XslModuleComponent.builder().setXslModuleManagerModule(createModule()).build() : (ShopDetailInjector) ipChange.ipc$dispatch("17668", new Object[]{this});
            }

            static {
                ReportUtil.addClassCallTime(-207912429);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override // me.ele.component2.ComponentModule
            public Object module() {
                return createModule();
            }

            @Override // me.ele.component2.ComponentModule
            public Object component() {
                return createComponent();
            }
        } : (ComponentModule) ipChange.ipc$dispatch("17578", new Object[]{this, weakReference});
    }
}
