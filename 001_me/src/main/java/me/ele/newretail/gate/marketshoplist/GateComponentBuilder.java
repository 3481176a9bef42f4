/*
 * Registers, under ShopListAgent in the ok_component_builders module, a builder that turns a weak
 * application reference into a ComponentModule. That module creates a GateModule from the
 * application and a Dagger component set up with a fresh GateModule. Each component or module call
 * builds new instances rather than reusing earlier ones.
 */
package me.ele.newretail.gate.marketshoplist;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = ShopListAgent.class, module = "ok_component_builders")
public class GateComponentBuilder implements ComponentBuilder<Application, GateComponent, GateModule> {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2127433950);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> appRef) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18586")) {
            return (ComponentModule) ipChange.ipc$dispatch("18586", new Object[]{this, appRef});
        }
        // The anonymous module keeps appRef, so the application is read at each buildModule call,
        // not when build runs.
        return new ComponentModule() {

            private static transient IpChange $ipChange;

            @Override // me.ele.component2.ComponentModule
            public Object component() {
                return buildComponent();
            }

            @Override // me.ele.component2.ComponentModule
            public Object module() {
                return buildModule();
            }

            static {
                ReportUtil.addClassCallTime(59594219);
                ReportUtil.addClassCallTime(-1560338112);
            }

            public GateComponent buildComponent() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18518")) {
                    return (GateComponent) ipChange.ipc$dispatch("18518", new Object[]{this});
                }
                // buildModule is called again here, so the component's module is a different
                // instance from any returned by module().
                return DaggerMarketShopListAgentComponent.builder().setModule(buildModule()).build();
            }

            public GateModule buildModule() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18528")) {
                    return (GateModule) ipChange.ipc$dispatch("18528", new Object[]{this});
                }
                // If the application has been collected, appRef.get() yields null and that null is
                // passed on to GateModule.
                return new GateModule((Application) appRef.get());
            }
        };
    }
}
