/*
 * Registered for ModifyRemarkActivity, it hands out a ComponentModule that builds a
 * ModifyRemarkModule from the weakly held activity and a ModifyRemarkComponent wrapping that
 * module. component() and module() delegate to typed methods, and each call builds new objects
 * rather than reusing earlier ones.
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

@RegistryModule(classKey = ModifyRemarkActivity.class, module = "ok_component_builders")
public class ModifyRemarkComponentBuilder implements ComponentBuilder<Activity, ModifyRemarkComponent, ModifyRemarkModule> {

    static {
        ReportUtil.addClassCallTime(216236365);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        if (AndroidInstantRuntime.support($ipChange, "41559")) {
            return (ComponentModule) $ipChange.ipc$dispatch("41559", new Object[]{this, activityRef});
        }
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1644717722);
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

            public ModifyRemarkComponent buildComponent() {
                // When the hook supports this key, its dispatched result replaces the built
                // component.
                if (AndroidInstantRuntime.support($ipChange, "41577")) {
                    return (ModifyRemarkComponent) $ipChange.ipc$dispatch("41577", new Object[]{this});
                }
                // buildModule() runs again here, so the component's module is not the same object
                // that module() returns.
                return ModifyRemarkActivityComponent.builder().module(buildModule()).build();
            }

            public ModifyRemarkModule buildModule() {
                if (AndroidInstantRuntime.support($ipChange, "41586")) {
                    return (ModifyRemarkModule) $ipChange.ipc$dispatch("41586", new Object[]{this});
                }
                // Passes null to the module once the activity has been collected.
                return new ModifyRemarkModule(activityRef.get());
            }
        };
    }

    private static transient IpChange $ipChange;
}
