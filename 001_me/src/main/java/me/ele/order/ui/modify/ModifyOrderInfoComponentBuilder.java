/*
 * Registered under ModifyOrderInfoActivity's class key in "ok_component_builders", this builder
 * turns a weak reference to an activity into a ComponentModule. That ComponentModule makes a new
 * ModifyOrderInfoModule from the referenced activity on each module() call. component() builds a
 * ModifyOrderInfoActivityComponent around yet another new module.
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

@RegistryModule(classKey = ModifyOrderInfoActivity.class, module = "ok_component_builders")
public class ModifyOrderInfoComponentBuilder
        implements ComponentBuilder<Activity, ModifyOrderInfoComponent, ModifyOrderInfoModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-143258741);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Activity> reference) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41610")) {
            return (ComponentModule) change.ipc$dispatch("41610", new Object[]{this, reference});
        }
        // The anonymous class captures only the weak reference, not the activity, so holding the
        // returned ComponentModule does not by itself keep the activity reachable.
        return new ComponentModule<ModifyOrderInfoComponent, ModifyOrderInfoModule>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-232695464);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public ModifyOrderInfoComponent component() {
                return createComponent();
            }

            @Override
            public ModifyOrderInfoModule module() {
                return createModule();
            }

            public ModifyOrderInfoComponent createComponent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "41563")) {
                    return (ModifyOrderInfoComponent) change.ipc$dispatch("41563", new Object[]{this});
                }
                // This calls createModule again instead of reusing a module, so the component and
                // any earlier module() result refer to different module objects.
                return ModifyOrderInfoActivityComponent.newBuilder()
                        .module(createModule())
                        .build();
            }

            public ModifyOrderInfoModule createModule() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "41576")) {
                    return (ModifyOrderInfoModule) change1.ipc$dispatch("41576", new Object[]{this});
                }
                // reference.get() is read when this method runs, not when build ran. Once the
                // activity has been cleared, it returns null and that null goes to the module's
                // constructor.
                return new ModifyOrderInfoModule(reference.get());
            }
        };
    }
}
