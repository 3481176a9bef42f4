/*
 * Registers a builder keyed by OrderDetailActivity that turns a weak reference to the activity
 * into a ComponentModule. The returned object creates a new OrderDetailModule from the referenced
 * activity each time module() or component() is called. component() wires that module into a new
 * DaggerOrderDetailActivityComponent.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = OrderDetailActivity.class, module = "ok_component_builders")
public class OrderDetailComponentBuilder implements ComponentBuilder<Activity, OrderDetailComponent, OrderDetailModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(732849079);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39571")) {
            return (ComponentModule) ipChange.ipc$dispatch("39571", new Object[]{this, activityRef});
        }
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-106670460);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public Object component() {
                // Each call builds a new component around its own new module. Repeated calls share
                // no state, and the module inside the component is not the one module() returns.
                return buildComponent();
            }

            @Override
            public Object module() {
                return buildModule();
            }

            public OrderDetailComponent buildComponent() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39697")) {
                    return (OrderDetailComponent) ipChange.ipc$dispatch("39697", new Object[]{this});
                }
                return DaggerOrderDetailActivityComponent.newBuilder().setModule(buildModule()).build();
            }

            public OrderDetailModule buildModule() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39731")) {
                    return (OrderDetailModule) ipChange.ipc$dispatch("39731", new Object[]{this});
                }
                // activityRef.get() is read at call time. Once the activity has been garbage
                // collected, this yields null, and that null is what the module receives.
                return new OrderDetailModule(activityRef.get());
            }
        };
    }
}
