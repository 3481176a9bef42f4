/*
 * Registers a builder under the ok_component_builders key for UpdatePasswordByMobileActivity; it
 * turns a weak activity reference into a ComponentModule. module() builds a fresh
 * UpdatePasswordByMobileModule from the referenced activity. component() builds another module and
 * wraps it in an UpdatePasswordByMobileActivityComponent. Only the WeakReference is held, so the
 * result does not keep the activity strongly reachable.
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

@RegistryModule(classKey=UpdatePasswordByMobileActivity.class, module="ok_component_builders")
public class UpdatePasswordByMobileComponentBuilder implements ComponentBuilder<Activity, UpdatePasswordByMobileComponent, UpdatePasswordByMobileModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2011162339);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26216")) {
            return (ComponentModule)ipChange.ipc$dispatch("26216", new Object[]{this, activityRef});
        }
        // No instance is cached. Every component() or module() call constructs a new module, so
        // the module from module() is never the one a component was built with.
        return new ComponentModule(){
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(8276586);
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

            public UpdatePasswordByMobileComponent createComponent() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26299")) {
                    return (UpdatePasswordByMobileComponent)ipChange.ipc$dispatch("26299", new Object[]{this});
                }
                return UpdatePasswordByMobileActivityComponent.builder().setModule(this.createModule()).build();
            }

            public UpdatePasswordByMobileModule createModule() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26306")) {
                    return (UpdatePasswordByMobileModule)ipChange.ipc$dispatch("26306", new Object[]{this});
                }
                // Once the activity has been collected, activityRef.get() yields null, and the
                // module is constructed with that null.
                return new UpdatePasswordByMobileModule((Activity)activityRef.get());
            }
        };
    }
}
