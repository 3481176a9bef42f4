/*
 * Registered under OrderActionViewV2 in "ok_component_builders", build turns a weak reference to
 * the Application into a ComponentModule. Its module() returns a new ServiceModule, and its
 * component() builds an OrderActionViewV2Component2 over another new ServiceModule. The
 * Application is read from the reference only when one of those two methods runs, not when build
 * is called.
 */
package me.ele.order.ui.detail.adapter;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = OrderActionViewV2.class, module = "ok_component_builders")
public class OrderActionViewV2ComponentBuilder implements ComponentBuilder<Application, OrderActionViewV2Component2, ServiceModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1168505536);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> appRef) {
        IpChange change = $ipChange;
        // When $ipChange handles key "40415", build returns the dispatched ComponentModule and the
        // anonymous one below is never created.
        if (AndroidInstantRuntime.support(change, "40415")) {
            return (ComponentModule) change.ipc$dispatch("40415", new Object[]{this, appRef});
        }
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1947354675);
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

            public OrderActionViewV2Component2 createComponent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40045")) {
                    return (OrderActionViewV2Component2) change.ipc$dispatch("40045", new Object[]{this});
                }
                // createModule is called again here, so the component gets its own ServiceModule
                // and never shares the instance that module() hands out.
                return OrderActionViewV2Component.builder().setModule(this.createModule()).build();
            }

            public ServiceModule createModule() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40051")) {
                    return (ServiceModule) change.ipc$dispatch("40051", new Object[]{this});
                }
                // appRef.get() returns null once the Application has been cleared, and that null
                // is passed straight to the ServiceModule constructor.
                return new ServiceModule(appRef.get());
            }
        };
    }
}
