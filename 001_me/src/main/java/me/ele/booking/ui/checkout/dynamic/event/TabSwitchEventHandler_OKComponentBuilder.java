/*
 * For a weakly held Application, builds a ComponentModule that can produce both the Dagger module
 * and the component for TabSwitchEventHandler. The builder is registered in the
 * ok_component_builders registry keyed by that handler class. component() creates a fresh module
 * through module() and passes it to the generated Dagger builder. module() dereferences the
 * WeakReference each time it is called.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = TabSwitchEventHandler.class, module = "ok_component_builders")
public class TabSwitchEventHandler_OKComponentBuilder implements
        ComponentBuilder<Application, TabSwitchEventHandler_DaggerComponent, TabSwitchEventHandler_DaggerModule> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1648877265);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> component) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (ComponentModule) change.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;",
                    new Object[]{this, component});
        }
        // The anonymous ComponentModule keeps the WeakReference rather than the Application, so
        // this code does not keep the app alive. Each call builds new objects instead of caching
        // them.
        return new ComponentModule<TabSwitchEventHandler_DaggerComponent, TabSwitchEventHandler_DaggerModule>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public TabSwitchEventHandler_DaggerComponent component() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (TabSwitchEventHandler_DaggerComponent) change.ipc$dispatch("component.()Lme/ele/booking/ui/checkout/dynamic/event/TabSwitchEventHandler_DaggerComponent;",
                            new Object[]{this});
                }
                // For example, two calls to component() yield two components, each with its own
                // module instance and its own OKProvider.getOrCreate call.
                return DaggerTabSwitchEventHandler_DaggerComponent
                        .builder()
                        .tabSwitchEventHandler_DaggerModule(module())
                        .build();
            }

            @Override
            public TabSwitchEventHandler_DaggerModule module() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (TabSwitchEventHandler_DaggerModule) change.ipc$dispatch("module.()Lme/ele/booking/ui/checkout/dynamic/event/TabSwitchEventHandler_DaggerModule;",
                            new Object[]{this});
                }
                // If the Application has already been collected, component.get() returns null, and
                // that null is passed to the module constructor.
                return new TabSwitchEventHandler_DaggerModule(component.get());
            }
        };
    }
}
