/*
 * Registers a builder under the ok_component_builders key for WMChannelV2Activity. The builder
 * turns a weak reference to the activity into a ComponentModule. That ComponentModule builds
 * nothing up front. module() makes a new PageModule from the referenced activity, and component()
 * makes another PageModule the same way and passes it to DaggerWMChannelV2ActivityComponent.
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

@RegistryModule(
        classKey = WMChannelV2Activity.class,
        module = "ok_component_builders")
public class WMChannelV2ActivityComponentBuilder implements ComponentBuilder<Activity, WMChannelV2Component, PageModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-351963249);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Activity> activityRef) {

        IpChange ipChange = $ipChange;
        // The condition is inverted compared with the other methods: the normal path runs when
        // AndroidInstantRuntime reports no support for this id.
        if (!AndroidInstantRuntime.support(ipChange, "4402")) {
            return new ComponentModule() {
                private static transient IpChange $ipChange;

                // Each call builds a fresh component around a fresh PageModule, so it never shares
                // the module object returned by module().
                public WMChannelV2Component createComponent() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "4335")) {
                        return (WMChannelV2Component) ipChange.ipc$dispatch("4335", new Object[]{this});

                    }
                    return DaggerWMChannelV2ActivityComponent.builder().setModule(createModule()).build();
                }

                public PageModule createModule() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "4338")) {
                        return (PageModule) ipChange.ipc$dispatch("4338", new Object[]{this});

                    }
                    // The activity is read from the weak reference at this moment. If the
                    // reference has been cleared, PageModule receives null.
                    return new PageModule((Activity) activityRef.get());
                }

                @Override
                public Object component() {
                    return createComponent();
                }

                @Override
                public Object module() {
                    return createModule();
                }

                static {
                    ReportUtil.addClassCallTime(1065735260);
                    ReportUtil.addClassCallTime(-1560338112);
                }
            };

        } else {
            return (ComponentModule) ipChange.ipc$dispatch("4402", new Object[]{this, activityRef});

        }
    }
}
