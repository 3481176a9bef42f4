/*
 * Creates the UpdateUsernameActivity dependency graph lazily from a weak activity reference. build
 * hands back an anonymous ComponentModule. Its module() turns the referenced activity into a
 * UsernameActivityModule, and its component() builds one of those and passes it to
 * UpdateUsernameActivityInjector's builder to get a UsernameActivityComponent.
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

@RegistryModule(classKey = UpdateUsernameActivity.class, module = "ok_component_builders")
public class UsernameActivityComponentRegistry implements ComponentBuilder<Activity, UsernameActivityComponent, UsernameActivityModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1036579429);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override // me.ele.component2.ComponentBuilder
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        IpChange ipChange = $ipChange;
        // The returned holder keeps only activityRef, so the activity can be collected before
        // component() or module() runs.
        return AndroidInstantRuntime.support(ipChange, "26507") ? (ComponentModule) ipChange.ipc$dispatch("26507", new Object[]{this, activityRef}) : new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(279582568);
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

            public UsernameActivityComponent createComponent() {
                IpChange ipChange = $ipChange;
                // Calls createModule itself, so the module in the component is a new object, not
                // one handed out by module().
                return AndroidInstantRuntime.support(ipChange, "26099") ? (UsernameActivityComponent) ipChange.ipc$dispatch("26099", new Object[]{this}) : UpdateUsernameActivityInjector.builder().setModule(createModule()).build();
            }

            public UsernameActivityModule createModule() {
                IpChange ipChange = $ipChange;
                // A collected activity makes activityRef.get() return null, and the module's
                // constructor then passes null to OKProvider.ofActivity.
                return AndroidInstantRuntime.support(ipChange, "26104") ? (UsernameActivityModule) ipChange.ipc$dispatch("26104", new Object[]{this}) : new UsernameActivityModule(activityRef.get());
            }
        };
    }
}
