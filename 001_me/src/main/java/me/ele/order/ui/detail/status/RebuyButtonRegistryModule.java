/*
 * Registers a builder, keyed by RebuyButton in the "ok_component_builders" group, that yields the
 * Dagger component and module for the button. build wraps the given weak Application reference in
 * an anonymous ComponentModule whose component() and module() create objects on demand. Each call
 * constructs fresh instances: component() builds a new DaggerRebuyButtonComponent around its own
 * new RebuyButtonModule, separate from any module returned by module().
 */
package me.ele.order.ui.detail.status;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = RebuyButton.class, module = "ok_component_builders")
public class RebuyButtonRegistryModule implements ComponentBuilder<Application, RebuyButtonComponent, RebuyButtonModule> {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1529560293);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override // me.ele.component2.ComponentBuilder
    public ComponentModule build(final WeakReference<Application> weakReference) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40934")) {
            return (ComponentModule) ipChange.ipc$dispatch("40934", new Object[]{this, weakReference});
        }
        return new ComponentModule() {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1028627506);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override // me.ele.component2.ComponentModule
            public Object component() {
                return createComponent();
            }

            @Override // me.ele.component2.ComponentModule
            public Object module() {
                return createModule();
            }

            public RebuyButtonComponent createComponent() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40950")) {
                    return (RebuyButtonComponent) ipChange.ipc$dispatch("40950", new Object[]{this});
                }
                return DaggerRebuyButtonComponent.builder().rebuyButtonModule(createModule()).build();
            }

            public RebuyButtonModule createModule() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40959")) {
                    return (RebuyButtonModule) ipChange.ipc$dispatch("40959", new Object[]{this});
                }
                // If the Application has been collected by then, get() returns null and the module
                // is built with null.
                return new RebuyButtonModule((Application) weakReference.get());
            }
        };
    }
}
