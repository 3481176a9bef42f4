/*
 * Turns a weak activity reference into a ComponentModule whose component() and module() build the
 * Dagger component and its module on demand. It is registered under OrderAddressEditActivity in
 * ok_component_builders. Nothing is cached: every module() call creates a new
 * OrderAddressEditModule. component() makes a module of its own before building through
 * OrderAddressEditInjector. The activity is read from the WeakReference only when one of these
 * methods runs, not when build is called.
 */
package me.ele.order.ui.address;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = OrderAddressEditActivity.class, module = "ok_component_builders")
public class OrderAddressEditComponentFactory implements ComponentBuilder<Activity, OrderAddressEditComponent, OrderAddressEditModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(966003341);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override // me.ele.component2.ComponentBuilder
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39524")) {
            return (ComponentModule) ipChange.ipc$dispatch("39524", new Object[]{this, activityRef});
        }
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(616275930);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override // me.ele.component2.ComponentModule
            public Object component() {
                return buildComponent();
            }

            @Override // me.ele.component2.ComponentModule
            public Object module() {
                return buildModule();
            }

            public OrderAddressEditComponent buildComponent() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39504")) {
                    return (OrderAddressEditComponent) ipChange.ipc$dispatch("39504", new Object[]{this});
                }
                // Builds its own module instead of reusing one returned by module(), so the
                // component and a caller's module are distinct instances.
                return OrderAddressEditInjector.builder().setModule(buildModule()).build();
            }

            public OrderAddressEditModule buildModule() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39510")) {
                    return (OrderAddressEditModule) ipChange.ipc$dispatch("39510", new Object[]{this});
                }
                // If the activity has already been collected, get() returns null, and that null is
                // what the module constructor receives.
                return new OrderAddressEditModule((Activity) activityRef.get());
            }
        };
    }
}
