/*
 * Registered under "ok_component_builders" with SetLoginPasswordActivity as its key. It turns a
 * weakly held activity into a ComponentModule. Nothing is created when build() is called; each
 * component() or module() call builds a new ActivityModule, and component() wraps that module in a
 * SetLoginPasswordActivityComponent.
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

@RegistryModule(module = "ok_component_builders", classKey = SetLoginPasswordActivity.class)
public class SetLoginPasswordComponentBuilder implements ComponentBuilder<Activity, SetLoginPasswordComponent, ActivityModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1659031704);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override // me.ele.component2.ComponentBuilder
    public ComponentModule build(final WeakReference<Activity> weakReference) {
        IpChange ipChange = $ipChange;
        // The returned object keeps only the WeakReference, so it does not hold the activity
        // strongly.
        return AndroidInstantRuntime.support(ipChange, "26292") ? (ComponentModule) ipChange.ipc$dispatch("26292", new Object[]{this, weakReference}) : new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(896601893);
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

            public SetLoginPasswordComponent buildComponent() {
                IpChange ipChange = $ipChange;
                // buildModule() is called again here, so the component gets its own new module,
                // separate from any object returned by module().
                return AndroidInstantRuntime.support(ipChange, "26438") ? (SetLoginPasswordComponent) ipChange.ipc$dispatch("26438", new Object[]{this}) : SetLoginPasswordActivityComponent.builder().setModule(buildModule()).build();
            }

            public ActivityModule buildModule() {
                IpChange ipChange = $ipChange;
                // The activity is read when this is called, not when build() ran; once the
                // activity has been collected, get() returns null.
                return AndroidInstantRuntime.support(ipChange, "26455") ? (ActivityModule) ipChange.ipc$dispatch("26455", new Object[]{this}) : new ActivityModule((Activity) weakReference.get());
            }
        };
    }
}
