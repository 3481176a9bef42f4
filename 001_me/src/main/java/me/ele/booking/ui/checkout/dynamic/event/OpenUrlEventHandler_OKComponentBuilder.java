/*
 * Registered under the "ok_component_builders" module and keyed by OpenUrlEventHandler, this
 * builder turns a weakly held Application into a ComponentModule. That module pairs a fresh
 * OpenUrlEventHandler_DaggerModule with a Dagger component built from it. The returned anonymous
 * object reads the weak reference each time module is called. component builds a new
 * DaggerOpenUrlEventHandler_DaggerComponent around a new module on every call, so nothing is
 * shared between calls. build, component and module forward to ipc$dispatch when their class's
 * static $ipChange holds an IpChange.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentModule;
import me.ele.component2.ComponentBuilder;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = OpenUrlEventHandler.class, module = "ok_component_builders")
public class OpenUrlEventHandler_OKComponentBuilder implements ComponentBuilder<Application, OpenUrlEventHandler_DaggerComponent, OpenUrlEventHandler_DaggerModule> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1927335925);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(WeakReference<Application> weakReference) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ComponentModule) ipChange.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;", new Object[]{this, weakReference});
        }
        // The anonymous class captures weakReference rather than the Application itself, so the
        // Application can still be collected. If it has been collected, module hands null to the
        // module constructor.
        return new ComponentModule<OpenUrlEventHandler_DaggerComponent, OpenUrlEventHandler_DaggerModule>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public OpenUrlEventHandler_DaggerComponent component() {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    return DaggerOpenUrlEventHandler_DaggerComponent.builder().openUrlEventHandler_DaggerModule(module()).build();
                }
                return (OpenUrlEventHandler_DaggerComponent) ipChange.ipc$dispatch("component.()Lme/ele/booking/ui/checkout/dynamic/event/OpenUrlEventHandler_DaggerComponent;", new Object[]{this});
            }

            @Override
            public OpenUrlEventHandler_DaggerModule module() {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    return new OpenUrlEventHandler_DaggerModule((Application) weakReference.get());
                }
                return (OpenUrlEventHandler_DaggerModule) ipChange.ipc$dispatch("module.()Lme/ele/booking/ui/checkout/dynamic/event/OpenUrlEventHandler_DaggerModule;", new Object[]{this});
            }
        };
    }
}
