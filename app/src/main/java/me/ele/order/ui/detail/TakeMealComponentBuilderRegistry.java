/*
 * Registers a builder under the TakeMealActivity class key that turns a weak activity reference
 * into a ComponentModule. The returned object creates a fresh TakeMealModule2 from the referenced
 * activity whenever module() or component() is called. component() builds a
 * DaggerTakeMealActivityComponent around its own new module, so the two calls never share a module
 * instance.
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

@RegistryModule(classKey = TakeMealActivity.class, module = "ok_component_builders")
public class TakeMealComponentBuilderRegistry implements ComponentBuilder<Activity, TakeMealActivityComponent, TakeMealModule2> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-707481132);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41092")) {
            return (ComponentModule) change.ipc$dispatch("41092", new Object[]{this, activityRef});
        }
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1284533919);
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

            public TakeMealActivityComponent createComponent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "39588")) {
                    return (TakeMealActivityComponent) change.ipc$dispatch("39588", new Object[]{this});
                }
                return DaggerTakeMealActivityComponent.builder().module(createModule()).build();
            }

            public TakeMealModule2 createModule() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "39602")) {
                    return (TakeMealModule2) change1.ipc$dispatch("39602", new Object[]{this});
                }
                // If the activity has already been collected, get() returns null and the module is
                // built with a null activity.
                return new TakeMealModule2((Activity) activityRef.get());
            }
        };
    }
}
