/*
 * Supplies a builder that turns a weak reference to an Activity into a ComponentModule, which
 * pairs a Dagger component with its module. Each method first reads a static IpChange slot, and
 * when the runtime reports support for the method's key, the call is forwarded there instead of
 * running the local body. Nothing is cached: each component() or module() call builds new objects,
 * and component() creates its own module rather than reusing one from module().
 */
package me.ele.foodchannel.page;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

/**
 * Registers this builder under the module name, keyed by the channel activity class.
 */
@RegistryModule(module = "ok_component_builders", classKey = WMChannelActivity.class)
public class ChannelComponentBuilder implements ComponentBuilder<Activity, WMChannelActivityComponent, WMChannelActivityModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(429785067);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        IpChange patch = $ipChange;
        // The key string picks this method in the dispatch, which then receives the receiver and
        // the reference as its arguments.
        if (!AndroidInstantRuntime.support(patch, "4105")) {
            return new ComponentModule() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(706590136);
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

                public WMChannelActivityComponent buildComponent() {
                    IpChange patch = $ipChange;
                    if (!AndroidInstantRuntime.support(patch, "4202")) {
                        // Wraps a newly created module in the generated component.
                        return DaggerWMChannelActivityComponent.builder().setModule(buildModule()).build();
                    }
                    return (WMChannelActivityComponent) patch.ipc$dispatch("4202", new Object[]{this});
                }

                public WMChannelActivityModule buildModule() {
                    IpChange patch = $ipChange;
                    if (!AndroidInstantRuntime.support(patch, "4204")) {
                        // The activity is read from the weak reference only at this point, so a
                        // module built after the activity has been collected receives null.
                        return new WMChannelActivityModule((Activity) activityRef.get());
                    }
                    return (WMChannelActivityModule) patch.ipc$dispatch("4204", new Object[]{this});
                }
            };
        }
        return (ComponentModule) patch.ipc$dispatch("4105", new Object[]{this, activityRef});
    }
}
