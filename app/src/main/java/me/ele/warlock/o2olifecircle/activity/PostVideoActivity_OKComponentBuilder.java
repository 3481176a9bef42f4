/*
 * Registers, under the "ok_component_builders" module keyed by PostVideoActivity, a builder that
 * turns a weak reference to an Activity into a ComponentModule. Each call to the returned module()
 * creates a new PostVideoActivity_DaggerModule around the referenced Activity. component() builds
 * a fresh Dagger component around a freshly made module. Nothing is cached, so two component()
 * calls yield two components, each with its own module.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = PostVideoActivity.class, module = "ok_component_builders")
public class PostVideoActivity_OKComponentBuilder implements ComponentBuilder<Activity, PostVideoActivity_DaggerComponent, PostVideoActivity_DaggerModule> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-776692172);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override // me.ele.component2.ComponentBuilder
    public ComponentModule<PostVideoActivity_DaggerComponent, PostVideoActivity_DaggerModule> build(final WeakReference<Activity> component) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The anonymous ComponentModule captures the weak reference, so the Activity is looked
            // up only when module() runs.
            return new ComponentModule<PostVideoActivity_DaggerComponent, PostVideoActivity_DaggerModule>() {
                public static transient volatile IpChange $ipChange;

                public PostVideoActivity_DaggerComponent component() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Calls module() again instead of reusing an earlier one, so every
                        // component gets its own module instance.
                        return DaggerPostVideoActivity_DaggerComponent.builder().postVideoActivity_DaggerModule(module()).build();
                    }
                    return (PostVideoActivity_DaggerComponent) ipChange.ipc$dispatch("632529fc", new Object[]{this});
                }

                public PostVideoActivity_DaggerModule module() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // The weak reference does not keep the Activity alive; if it has been
                        // collected, get() yields null and that null is what the module receives.
                        return new PostVideoActivity_DaggerModule(component.get());
                    }
                    return (PostVideoActivity_DaggerModule) ipChange.ipc$dispatch("5dcaa062", new Object[]{this});
                }
            };
        }
        return (ComponentModule) ipChange.ipc$dispatch("829edd86", new Object[]{this, component});
    }
}
