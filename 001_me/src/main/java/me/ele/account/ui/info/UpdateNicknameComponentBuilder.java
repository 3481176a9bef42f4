/*
 * Registers a builder under the ok_component_builders key for UpdateNicknameActivity; it turns a
 * weak activity reference into a ComponentModule. module() creates a fresh UpdateNicknameModule
 * from the referenced activity. component() creates another module and builds an
 * UpdateNicknameActivityComponent around it. Only the WeakReference is captured, so the returned
 * object does not hold the activity strongly.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey=UpdateNicknameActivity.class, module="ok_component_builders")
public class UpdateNicknameComponentBuilder implements ComponentBuilder<Activity, UpdateNicknameComponent, UpdateNicknameModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-636817661);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26425")) {
            return (ComponentModule)ipChange.ipc$dispatch("26425", new Object[]{this, activityRef});
        }
        // Nothing is cached. Each component() or module() call builds a new module, so the module
        // returned by module() is a different instance from the one inside a component.
        return new ComponentModule(){
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-2096415024);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public Object component() {
                return this.createComponent();
            }

            @Override
            public Object module() {
                return this.createModule();
            }

            public UpdateNicknameComponent createComponent() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26110")) {
                    return (UpdateNicknameComponent)ipChange.ipc$dispatch("26110", new Object[]{this});
                }
                return UpdateNicknameActivityComponent.builder().setModule(this.createModule()).build();
            }

            public UpdateNicknameModule createModule() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26119")) {
                    return (UpdateNicknameModule)ipChange.ipc$dispatch("26119", new Object[]{this});
                }
                // activityRef.get() returns null once the activity has been collected, and that
                // null is then passed to the module constructor.
                return new UpdateNicknameModule((Activity)activityRef.get());
            }
        };
    }
}
