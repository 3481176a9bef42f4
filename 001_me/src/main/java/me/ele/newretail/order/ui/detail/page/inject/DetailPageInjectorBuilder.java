/*
 * Supplies, keyed to DetailPageLoader, a ComponentModule whose two methods build the
 * DetailPageModule and the DetailPageInjector on demand from a weakly held Application. The
 * anonymous module captures only the WeakReference. Each module() or component() call therefore
 * reads the Application again and builds new objects instead of reusing earlier ones.
 */
package me.ele.newretail.order.ui.detail.page.inject;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = DetailPageLoader.class, module = "ok_component_builders")
public class DetailPageInjectorBuilder implements ComponentBuilder<Application, DetailPageInjector, DetailPageModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1485957820);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15964")) {
            return (ComponentModule) ipChange.ipc$dispatch("15964", new Object[]{this, applicationRef});
        }
        // Nothing is built at this point. module() and component() delegate to createModule() and
        // createComponent(), which do the work on each call.
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(2076323913);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public Object component() {
                return createComponent();
            }

            @Override
            public Object module() {
                return createModule();
            }

            public DetailPageInjector createComponent() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15955")) {
                    return (DetailPageInjector) ipChange.ipc$dispatch("15955", new Object[]{this});
                }
                // Builds its own DetailPageModule for the component instead of reusing one
                // returned by module(), so the two are distinct instances.
                return DaggerDetailPageInjector.builder().module(createModule()).build();
            }

            public DetailPageModule createModule() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15959")) {
                    return (DetailPageModule) ipChange.ipc$dispatch("15959", new Object[]{this});
                }
                // If the Application has been collected, get() yields null, and that null is
                // passed to OKProvider.ofApplicationLocked in the module constructor.
                return new DetailPageModule((Application) applicationRef.get());
            }
        };
    }
}
