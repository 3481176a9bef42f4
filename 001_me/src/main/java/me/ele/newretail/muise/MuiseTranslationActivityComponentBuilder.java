/*
 * Supplies the dependency graph for MuiseTranslationContainerActivity. The registry annotation
 * keys this builder to that activity class in ok_component_builders. build wraps a weak activity
 * reference in a ComponentModule. The component is a MuiseTranslationContainerActivityComponent
 * built around a MuiseTranslationModule. buildComponent calls buildModule again instead of reusing
 * one, so every component() or module() call creates new objects.
 */
package me.ele.newretail.muise;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = MuiseTranslationContainerActivity.class, module = "ok_component_builders")
public class MuiseTranslationActivityComponentBuilder implements ComponentBuilder<Activity, MuiseTranslationComponent, MuiseTranslationModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(274257655);
        ReportUtil.addClassCallTime(1076985403);
    }

    public MuiseTranslationActivityComponentBuilder() {
    }

    @Override // me.ele.component2.ComponentBuilder
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        IpChange ipChange2 = $ipChange;
        // If the $ipChange hook supports this key, the call goes to the hook and the local body is
        // skipped. The inner methods use the same guard.
        if (AndroidInstantRuntime.support(ipChange2, "17255")) {
            return (ComponentModule) ipChange2.ipc$dispatch("17255", new Object[]{this, activityRef});
        }
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1568602564);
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

            public MuiseTranslationComponent buildComponent() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17213")) {
                    return (MuiseTranslationComponent) ipChange.ipc$dispatch("17213", new Object[]{this});
                }
                return MuiseTranslationContainerActivityComponent.builder().setModule(buildModule()).build();
            }

            public MuiseTranslationModule buildModule() {
                IpChange ipChange = $ipChange;
                // If the activity has been collected, get() returns null and the module is
                // constructed with null.
                return !AndroidInstantRuntime.support(ipChange, "17228") ? new MuiseTranslationModule((Activity) activityRef.get()) : (MuiseTranslationModule) ipChange.ipc$dispatch("17228", new Object[]{this});
            }
        };
    }
}
