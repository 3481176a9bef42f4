/*
 * Registers a builder under the NRSortFilterView class key in the "ok_component_builders" module.
 * Its build method returns an anonymous ComponentModule that keeps the weak Application reference
 * and creates objects only when asked. component() builds a Dagger component around a freshly made
 * NRSortFilterViewModule. module() returns another new module, so the two calls never share an
 * instance.
 */
package me.ele.newretail.widget.filter;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = NRSortFilterView.class, module = "ok_component_builders")
public class FilterComponentBuilderModule implements ComponentBuilder<Application, NRSortFilterViewComponent, NRSortFilterViewModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2102035322);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        IpChange change = $ipChange;
        // When the runtime reports support for this id, the call and its arguments go to the
        // dispatcher and its result is returned in place of the code below; the same guard opens
        // each method here.
        if (AndroidInstantRuntime.support(change, "19362")) {
            return (ComponentModule) change.ipc$dispatch("19362", new Object[]{this, applicationRef});
        }
        // The anonymous class captures the final applicationRef, so the Application is read only
        // at the moment a module is created.
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1421316487);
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

            public NRSortFilterViewComponent createComponent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "19387")) {
                    return (NRSortFilterViewComponent) change.ipc$dispatch("19387", new Object[]{this});
                }
                // Each call constructs its own module through createModule, so repeated
                // component() calls give components with separate modules.
                return DaggerNRSortFilterViewComponent.builder().module(createModule()).build();
            }

            public NRSortFilterViewModule createModule() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "19404")) {
                    return (NRSortFilterViewModule) change.ipc$dispatch("19404", new Object[]{this});
                }
                // Once the Application has been collected, get() returns null and that null is
                // passed to the constructor unchanged.
                return new NRSortFilterViewModule(applicationRef.get());
            }
        };
    }
}
