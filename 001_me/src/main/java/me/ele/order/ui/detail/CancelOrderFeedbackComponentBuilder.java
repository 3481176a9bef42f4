/*
 * Registered under the CancelOrderFeedbackActivity class key in the ok_component_builders
 * registry, it turns a weak reference to an activity into a ComponentModule that can create the
 * Dagger component for that screen. The returned object holds only the WeakReference. module()
 * dereferences it on each call and wraps the result in a fresh OrderDetailModule2, and component()
 * builds a new DaggerCancelOrderFeedbackComponent from such a module.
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

@RegistryModule(classKey = CancelOrderFeedbackActivity.class, module = "ok_component_builders")
public class CancelOrderFeedbackComponentBuilder implements ComponentBuilder<Activity, CancelOrderFeedbackComponent, OrderDetailModule2> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1302415389);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41124")) {
            return (ComponentModule) change.ipc$dispatch("41124", new Object[]{this, activityRef});
        }
        // Nothing is cached, so each component() call creates a new module and a new component,
        // and two calls give two independent object graphs.
        return new ComponentModule<CancelOrderFeedbackComponent, OrderDetailModule2>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1785706858);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public CancelOrderFeedbackComponent component() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "41101")) {
                    return (CancelOrderFeedbackComponent) change.ipc$dispatch("41101", new Object[]{this});
                }
                return DaggerCancelOrderFeedbackComponent
                        .builder()
                        .setModule(module())
                        .build();
            }

            @Override
            public OrderDetailModule2 module() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "41112")) {
                    return (OrderDetailModule2) change1.ipc$dispatch("41112", new Object[]{this});
                }
                // If the activity has already been collected, get() returns null and the module is
                // built from null.
                return new OrderDetailModule2(activityRef.get());
            }
        };
    }
}
