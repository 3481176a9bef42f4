/*
 * Supplies a lazily built AfterSaleDialogComponent and its AfterSaleDialogModule for
 * AfterSaleDialogButtonContainer through a ComponentModule. build only captures a weak reference
 * to the Application; nothing is created until component() or module() is called on the returned
 * object. Each of those calls builds a new module from whatever the reference holds at that
 * moment. buildComponent makes its own module as well, so the component's module and a module()
 * result are separate instances.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = AfterSaleDialogButtonContainer.class, module = "ok_component_builders")
public class AfterSaleDialogComponentBuilder implements ComponentBuilder<Application, AfterSaleDialogComponent, AfterSaleDialogModule> {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-555226470);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40652")) {
            return (ComponentModule) ipChange.ipc$dispatch("40652", new Object[]{this, applicationRef});
        }
        return new ComponentModule() {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-996691801);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public Object component() {
                return buildComponent();
            }

            @Override
            public Object module() {
                return buildModule();
            }

            // The generated builder gets a module made here by a fresh buildModule call, not one
            // returned by an earlier module() call.
            public AfterSaleDialogComponent buildComponent() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40514")) {
                    return (AfterSaleDialogComponent) ipChange.ipc$dispatch("40514", new Object[]{this});
                }
                return AfterSaleDialogButtonContainerInjector.builder().setModule(buildModule()).build();
            }

            public AfterSaleDialogModule buildModule() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40525")) {
                    return (AfterSaleDialogModule) ipChange.ipc$dispatch("40525", new Object[]{this});
                }
                // If the Application has been collected, get returns null, and that null is what
                // the module constructor receives.
                return new AfterSaleDialogModule((Application) applicationRef.get());
            }
        };
    }
}
