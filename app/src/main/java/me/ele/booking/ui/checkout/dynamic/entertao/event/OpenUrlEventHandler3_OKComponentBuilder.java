/*
 * Registered under "ok_component_builders" keyed by OpenUrlEventHandler3, it turns a weakly held
 * Application into a ComponentModule. That module's module() creates an
 * OpenUrlEventHandler3_DaggerModule from the Application, and its component() builds the generated
 * Dagger component around a fresh module taken from module(). Nothing is cached, so every call to
 * either method creates new objects.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_component_builders", classKey = OpenUrlEventHandler3.class)
public class OpenUrlEventHandler3_OKComponentBuilder implements ComponentBuilder<Application, OpenUrlEventHandler3_DaggerComponent, OpenUrlEventHandler3_DaggerModule> {
    // Hot-patch hook; when set, calls are routed to the installed patch.
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(717553053);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(WeakReference<Application> component) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (ComponentModule) change.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;", new Object[]{this, component});
        }
        // The anonymous module captures the WeakReference, not the Application, so the Application
        // is read only when module() runs.
        return new ComponentModule<OpenUrlEventHandler3_DaggerComponent, OpenUrlEventHandler3_DaggerModule>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public OpenUrlEventHandler3_DaggerComponent component() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (OpenUrlEventHandler3_DaggerComponent) change.ipc$dispatch("component.()Lme/ele/booking/ui/checkout/dynamic/entertao/event/OpenUrlEventHandler3_DaggerComponent;", new Object[]{this});
                }
                // Calls module() again instead of reusing an earlier module, so each component
                // gets its own module and therefore its own OKProvider lookup.
                return DaggerOpenUrlEventHandler3_DaggerComponent
                        .builder()
                        .openUrlEventHandler3_DaggerModule(module())
                        .build();
            }

            @Override
            public OpenUrlEventHandler3_DaggerModule module() {
                IpChange change1 = $ipChange;
                if (change1 != null && change1 instanceof IpChange) {
                    return (OpenUrlEventHandler3_DaggerModule) change1.ipc$dispatch("module.()Lme/ele/booking/ui/checkout/dynamic/entertao/event/OpenUrlEventHandler3_DaggerModule;", new Object[]{this});
                }
                // If the Application has been collected by this point, get() yields null, and that
                // null is passed to the module constructor.
                return new OpenUrlEventHandler3_DaggerModule(component.get());
            }
        };
    }
}
