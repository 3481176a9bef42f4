/*
 * Builds the dependency graph for UpdateSignActivity on demand. build returns an anonymous
 * ComponentModule that holds only the weak activity reference. module() makes an UpdateSignModule
 * from that activity, and component() makes a fresh module and feeds it to
 * UpdateSignActivityInjector's builder.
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

@RegistryModule(classKey = UpdateSignActivity.class, module = "ok_component_builders")
public class SignActivityComponentRegistry implements ComponentBuilder<Activity, UpdateSignComponent, UpdateSignModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(738237396);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override // me.ele.component2.ComponentBuilder
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        IpChange ipChange = $ipChange;
        // Nothing is created at build time. The activity is read only when component() or module()
        // is later called, which may be after the activity is gone.
        return AndroidInstantRuntime.support(ipChange, "26550") ? (ComponentModule) ipChange.ipc$dispatch("26550", new Object[]{this, activityRef}) : new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(776534881);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override // me.ele.component2.ComponentModule
            public Object component() {
                return createComponent();
            }

            @Override // me.ele.component2.ComponentModule
            public Object module() {
                return createModule();
            }

            public UpdateSignComponent createComponent() {
                IpChange ipChange = $ipChange;
                // createModule is called again here, so the module inside this component is a
                // different object from any returned by module(), and each component() call starts
                // from a new module.
                return AndroidInstantRuntime.support(ipChange, "26439") ? (UpdateSignComponent) ipChange.ipc$dispatch("26439", new Object[]{this}) : UpdateSignActivityInjector.builder().setModule(createModule()).build();
            }

            public UpdateSignModule createModule() {
                IpChange ipChange = $ipChange;
                // If the activity has been collected, activityRef.get() returns null, and that
                // null is what the module is constructed with.
                return AndroidInstantRuntime.support(ipChange, "26443") ? (UpdateSignModule) ipChange.ipc$dispatch("26443", new Object[]{this}) : new UpdateSignModule(activityRef.get());
            }
        };
    }
}
