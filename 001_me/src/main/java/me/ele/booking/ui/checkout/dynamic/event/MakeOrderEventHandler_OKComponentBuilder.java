/*
 * Registers a component builder under MakeOrderEventHandler's class key in the
 * "ok_component_builders" registry module. The builder turns a weakly held Application into a
 * ComponentModule. The anonymous ComponentModule creates a new MakeOrderEventHandler_DaggerModule
 * on every module() call. component() builds a new DaggerMakeOrderEventHandler_DaggerComponent
 * around yet another fresh module, so the two methods never return linked instances. The
 * Application is read from the weak reference only when module() runs, not when build is called.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = MakeOrderEventHandler.class, module = "ok_component_builders")
public class MakeOrderEventHandler_OKComponentBuilder implements ComponentBuilder<Application, MakeOrderEventHandler_DaggerComponent, MakeOrderEventHandler_DaggerModule> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1115796198);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override // me.ele.component2.ComponentBuilder
    public ComponentModule build(final WeakReference<Application> component) {
        IpChange $ipChange2 = $ipChange;
        if ($ipChange2 instanceof IpChange) {
            return (ComponentModule) $ipChange2.ipc$dispatch("829edd86", new Object[]{this, component});
        }
        return new ComponentModule<MakeOrderEventHandler_DaggerComponent, MakeOrderEventHandler_DaggerModule>() {
            public static transient volatile IpChange $ipChange;

            @Override // me.ele.component2.ComponentModule
            public MakeOrderEventHandler_DaggerComponent component() {
                IpChange $ipChange2 = $ipChange;
                if ($ipChange2 instanceof IpChange) {
                    return (MakeOrderEventHandler_DaggerComponent) $ipChange2.ipc$dispatch("e0ae4b2e", new Object[]{this});
                }
                // This calls module() again instead of reusing an earlier result, so each
                // component gets its own module and its own OKProvider lookup.
                return DaggerMakeOrderEventHandler_DaggerComponent.builder().makeOrderEventHandler_DaggerModule(module()).build();
            }

            @Override // me.ele.component2.ComponentModule
            public MakeOrderEventHandler_DaggerModule module() {
                IpChange $ipChange2 = $ipChange;
                if ($ipChange2 instanceof IpChange) {
                    return (MakeOrderEventHandler_DaggerModule) $ipChange2.ipc$dispatch("4c2b946e", new Object[]{this});
                }
                // The weak reference is dereferenced here at call time. If the Application has
                // been collected, get() yields null, and that null is what the module constructor
                // receives.
                return new MakeOrderEventHandler_DaggerModule((Application) component.get());
            }
        };
    }
}
