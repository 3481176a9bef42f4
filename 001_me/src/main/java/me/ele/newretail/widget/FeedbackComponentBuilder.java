/*
 * Builds an anonymous ComponentModule for an Activity held weakly: component() assembles a
 * LoadingComponent through the generated Dagger builder, and module() returns an ActivityModule.
 * Nothing is cached, and the Activity is read from the reference only when either method runs.
 */
package me.ele.newretail.widget;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = LoadingController.class, module = "ok_component_builders")
public class FeedbackComponentBuilder implements ComponentBuilder<Activity, LoadingComponent, ActivityModule> {
    private static transient IpChange $ipChange = null;

    static {
        ReportUtil.addClassCallTime(-1778792734);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Activity> weakReference) {
        IpChange ipChange = $ipChange;
        // If a dispatcher is set and supports key "18941", the call and its arguments go to it,
        // and its result is returned instead of running the code below.
        if (AndroidInstantRuntime.support(ipChange, "18941")) {
            return (ComponentModule) ipChange.ipc$dispatch("18941", new Object[]{this, weakReference});
        }
        // The returned module holds the weak reference rather than the Activity, so each later
        // call reads it again.
        return new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-22832401);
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

            public LoadingComponent buildComponent() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "19236")) {
                    return (LoadingComponent) ipChange2.ipc$dispatch("19236", new Object[]{this});
                }
                // Each call makes a fresh ActivityModule through buildModule, so component() and
                // module() never share an instance.
                return DaggerTransparentLoadingDialogHelperComponent.builder().transparentLoadingDialogHelper_DaggerModule(buildModule()).build();
            }

            public ActivityModule buildModule() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "19239")) {
                    return (ActivityModule) ipChange2.ipc$dispatch("19239", new Object[]{this});
                }
                // get() returns null once the Activity has been collected, and that null is passed
                // to the constructor unchanged.
                return new ActivityModule((Activity) weakReference.get());
            }
        };
    }
}
