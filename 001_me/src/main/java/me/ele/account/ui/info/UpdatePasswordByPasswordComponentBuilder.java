/*
 * Registers a builder under the ok_component_builders key for UpdatePasswordByPasswordActivity; it
 * turns a weak activity reference into a ComponentModule. module() creates an
 * UpdatePasswordByPasswordModule from the referenced activity. component() creates a further
 * module and passes it to UpdatePasswordByPasswordActivityInjector's builder to obtain the
 * component. Keeping only the WeakReference means the returned object does not hold the activity
 * strongly.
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

@RegistryModule(classKey=UpdatePasswordByPasswordActivity.class, module="ok_component_builders")
public class UpdatePasswordByPasswordComponentBuilder implements ComponentBuilder<Activity, UpdatePasswordByPasswordComponent, UpdatePasswordByPasswordModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-977712572);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26562")) {
            return (ComponentModule)ipChange.ipc$dispatch("26562", new Object[]{this, activityRef});
        }
        // Each component() or module() call constructs a new module, so component() and module()
        // never share a module instance.
        return new ComponentModule(){
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1016057297);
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

            public UpdatePasswordByPasswordComponent createComponent() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26255")) {
                    return (UpdatePasswordByPasswordComponent)ipChange.ipc$dispatch("26255", new Object[]{this});
                }
                return UpdatePasswordByPasswordActivityInjector.builder().setModule(this.createModule()).build();
            }

            public UpdatePasswordByPasswordModule createModule() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26258")) {
                    return (UpdatePasswordByPasswordModule)ipChange.ipc$dispatch("26258", new Object[]{this});
                }
                // After the activity is garbage-collected, activityRef.get() returns null, and
                // that null goes into the module constructor.
                return new UpdatePasswordByPasswordModule((Activity)activityRef.get());
            }
        };
    }
}
