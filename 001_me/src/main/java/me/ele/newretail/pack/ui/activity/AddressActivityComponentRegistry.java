/*
 * Builds, for a weakly held activity, a ComponentModule whose component is an AddressActivity
 * Dagger component and whose module is a PackActivityModule wrapping that activity. The
 * @RegistryModule annotation keys this builder on AddressActivity in the "ok_component_builders"
 * group. Nothing is cached, so each call to component() or module() creates a new
 * PackActivityModule, and component() also creates a new component around its own module.
 */
package me.ele.newretail.pack.ui.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = AddressActivity.class, module = "ok_component_builders")
public class AddressActivityComponentRegistry implements ComponentBuilder<Activity, PackActivityComponent, PackActivityModule> {
    /**
     * When AndroidInstantRuntime.support accepts this field and a method key, the method body is
     * skipped and the call goes to ipc$dispatch with the receiver and arguments packed in an
     * Object array.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1272525181);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        IpChange ipChange = $ipChange;
        // The anonymous module reads activityRef only when createModule runs, not at build time,
        // so if the activity has been collected by then the PackActivityModule receives null.
        return (ComponentModule) (AndroidInstantRuntime.support(ipChange, "14160") ? ipChange.ipc$dispatch("14160", new Object[]{this, activityRef}) : new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1168979254);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public Object component() {
                return createComponent();
            }

            @Override
            public Object module() {
                return createModule();
            }

            public PackActivityComponent createComponent() {
                IpChange ipChange = $ipChange;
                // The component gets its own fresh module from createModule; because setModule is
                // always called first, build never reaches its missing-module
                // IllegalStateException here.
                return (PackActivityComponent) (AndroidInstantRuntime.support(ipChange, "14106") ? ipChange.ipc$dispatch("14106", new Object[]{this}) : DaggerAddressActivityComponent.builder().setModule(createModule()).build());
            }

            public PackActivityModule createModule() {
                IpChange ipChange = $ipChange;
                return (PackActivityModule) (AndroidInstantRuntime.support(ipChange, "14122") ? ipChange.ipc$dispatch("14122", new Object[]{this}) : new PackActivityModule((Activity) activityRef.get()));
            }
        });
    }
}
