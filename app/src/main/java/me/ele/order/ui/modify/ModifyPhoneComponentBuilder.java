/*
 * Registered under ModifyPhoneActivity's class key, it builds, for one activity, a ComponentModule
 * pair: an OrderModifyModule bound to that activity and a ModifyPhoneComponent built from it. The
 * activity is held only through the WeakReference passed to build(), and that reference is read
 * each time a module is made.
 */
package me.ele.order.ui.modify;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = ModifyPhoneActivity.class, module = "ok_component_builders")
public class ModifyPhoneComponentBuilder implements ComponentBuilder<Activity, ModifyPhoneComponent, OrderModifyModule> {

    static {
        ReportUtil.addClassCallTime(-811148679);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Activity> activityRef) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41553")) {
            return (ComponentModule) ipChange
                .ipc$dispatch("41553", new Object[] {this, activityRef});
        }
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-2124798778);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public Object component() {
                // component() and module() build new objects on every call. buildComponent() calls
                // buildModule() itself, so the module inside a component is a different instance
                // from the one module() returns.
                return buildComponent();
            }

            @Override
            public Object module() {
                return buildModule();
            }

            public ModifyPhoneComponent buildComponent() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41613")) {
                    return (ModifyPhoneComponent) ipChange.ipc$dispatch("41613",
                        new Object[] {this});
                }
                return ModifyPhoneActivityComponent.builder().module(buildModule()).build();
            }

            public OrderModifyModule buildModule() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41627")) {
                    return (OrderModifyModule) ipChange.ipc$dispatch("41627", new Object[] {this});
                }
                // If the activity has been garbage collected, get() returns null, and that null is
                // what OrderModifyModule receives.
                return new OrderModifyModule(activityRef.get());
            }
        };
    }

    private static transient IpChange $ipChange;
}
