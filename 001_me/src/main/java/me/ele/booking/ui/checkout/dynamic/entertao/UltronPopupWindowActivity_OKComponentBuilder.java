/*
 * Registered under the activity class in the "ok_component_builders" registry. It turns a weakly
 * held Activity into a ComponentModule whose module() and component() create the module and the
 * component on demand. build() only captures the WeakReference; nothing is created until one of
 * those two methods is called.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentModule;
import me.ele.component2.ComponentBuilder;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_component_builders", classKey = UltronPopupWindowActivity.class)
public class UltronPopupWindowActivity_OKComponentBuilder implements ComponentBuilder<Activity, UltronPopupWindowActivity_DaggerComponent, UltronPopupWindowActivity_DaggerModule> {
    public static transient volatile IpChange $ipChange;

    @Override // me.ele.component2.ComponentBuilder
    public ComponentModule build(final WeakReference<Activity> weakReference) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ComponentModule) ipChange.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;", new Object[]{this, weakReference});
        }
        // The anonymous class captures the WeakReference rather than the Activity, so holding the
        // returned object does not keep the Activity reachable.
        return new ComponentModule<UltronPopupWindowActivity_DaggerComponent, UltronPopupWindowActivity_DaggerModule>() {
            public static transient volatile IpChange $ipChange;

            @Override // me.ele.component2.ComponentModule
            public UltronPopupWindowActivity_DaggerComponent component() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (UltronPopupWindowActivity_DaggerComponent) ipChange.ipc$dispatch("component.()Lme/ele/booking/ui/checkout/dynamic/entertao/UltronPopupWindowActivity_DaggerComponent;", new Object[]{this});
                }
                // Each call creates a new module through module() and a new component around it,
                // so two calls never share a component or module instance.
                return DaggerUltronPopupWindowActivity_DaggerComponent.builder().ultronPopupWindowActivity_DaggerModule(module()).build();
            }

            @Override // me.ele.component2.ComponentModule
            public UltronPopupWindowActivity_DaggerModule module() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (UltronPopupWindowActivity_DaggerModule) ipChange.ipc$dispatch("module.()Lme/ele/booking/ui/checkout/dynamic/entertao/UltronPopupWindowActivity_DaggerModule;", new Object[]{this});
                }
                // Reads the reference on every call. If the Activity has been collected, get()
                // returns null and that null is what reaches the module constructor.
                return new UltronPopupWindowActivity_DaggerModule((Activity) weakReference.get());
            }
        };
    }

    static {
        ReportUtil.addClassCallTime(1679526251);
        ReportUtil.addClassCallTime(1076985403);
    }
}
