/*
 * Registered builder that turns a weak reference to an Activity into a ComponentModule for
 * OrderTimelineActivity. build returns an anonymous ComponentModule whose component() and module()
 * create objects only when called. buildModule wraps the referenced Activity in a new
 * OrderTimelineModule, and buildComponent passes a fresh module into the
 * DaggerOrderTimelineActivityComponent builder.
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

@RegistryModule(classKey = OrderTimelineActivity.class, module = "ok_component_builders")
public class OrderTimelineComponentBuilder implements ComponentBuilder<Activity, OrderTimelineComponent, OrderTimelineModule> {
    static transient private IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-498582969);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override // me.ele.component2.ComponentBuilder
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39640")) {
            // A supported instant-runtime key returns the dispatched object, and the anonymous
            // ComponentModule is never created.
            return (ComponentModule) ipChange.ipc$dispatch("39640", new Object[]{this, activityRef});
        } else {
            return new ComponentModule() {
                static transient private IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1898105108);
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

                public OrderTimelineComponent buildComponent() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "41063")) {
                        return (OrderTimelineComponent) ipChange.ipc$dispatch("41063", new Object[]{this});
                    } else {
                        // Each call builds its own module, so a component from component() never
                        // shares its module with an object returned by a separate module() call.
                        return DaggerOrderTimelineActivityComponent.newBuilder().setModule(buildModule()).build();
                    }
                }

                public OrderTimelineModule buildModule() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "41067")) {
                        return (OrderTimelineModule) ipChange.ipc$dispatch("41067", new Object[]{this});
                    } else {
                        // If the Activity has already been collected, activityRef.get() yields
                        // null, and that null goes into the module without a check.
                        return new OrderTimelineModule((Activity) activityRef.get());
                    }
                }
            };
        }
    }
}
