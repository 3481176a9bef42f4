/*
 * Supplies, for an activity held by a weak reference, a ComponentModule whose component() builds a
 * MusComponent and whose module() builds a MusModule bound to that activity. The activity is read
 * from the reference only at the moment a module is created. Each call creates a new MusModule, so
 * the module handed to the component is never the one module() returns. Every method first checks
 * a static IpChange hook and, when it supports the method's key, returns the hook's dispatched
 * result instead of running its own body.
 */
package me.ele.newretail.shop.xsl.muise;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = MusPageManager.class, module = "ok_component_builders")
public class MusComponentBuilder implements ComponentBuilder<Activity, MusComponent, MusModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1420446294);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17618")) {
            return (ComponentModule) change.ipc$dispatch("17618", new Object[]{this, activityRef});
        }
        // The anonymous module captures activityRef rather than the activity itself, so holding
        // this module does not keep the activity reachable.
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(750712759);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public Object component() {
                return buildComponent();
            }

            @Override
            public Object module() {
                return createModule();
            }

            public MusComponent buildComponent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17652")) {
                    return (MusComponent) change.ipc$dispatch("17652", new Object[]{this});
                }
                // A fresh MusModule goes into each build, so repeated calls give independent
                // components.
                return DaggerMusInstanceHelperInjector.builder().setHelper(createModule()).build();
            }

            public MusModule createModule() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17660")) {
                    return (MusModule) change.ipc$dispatch("17660", new Object[]{this});
                }
                // If the activity has already been collected, get() returns null and that null
                // goes straight to the MusModule constructor.
                return new MusModule(activityRef.get());
            }


        };
    }
}
