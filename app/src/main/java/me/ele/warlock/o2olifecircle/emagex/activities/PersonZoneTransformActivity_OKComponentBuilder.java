/*
 * Builds the Dagger component for a PersonZoneTransformActivity from a weakly held Activity. The
 * @RegistryModule annotation files the builder under the PersonZoneTransformActivity class key in
 * the "ok_component_builders" module. build returns an anonymous ComponentModule. Its module()
 * makes a PersonZoneTransformActivity_DaggerModule from whatever the WeakReference holds at call
 * time, and its component() passes a fresh module() into the generated
 * DaggerPersonZoneTransformActivity_DaggerComponent builder.
 */
package me.ele.warlock.o2olifecircle.emagex.activities;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = PersonZoneTransformActivity.class, module = "ok_component_builders")
public class PersonZoneTransformActivity_OKComponentBuilder implements ComponentBuilder<Activity, PersonZoneTransformActivity_DaggerComponent, PersonZoneTransformActivity_DaggerModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-58678962);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule<PersonZoneTransformActivity_DaggerComponent, PersonZoneTransformActivity_DaggerModule> build(WeakReference<Activity> component) {
        if (AndroidInstantRuntime.support($ipChange, "39170")) {
            return (ComponentModule) $ipChange.ipc$dispatch("39170", new Object[]{this, component});
        }
        // The anonymous class keeps only the WeakReference, so holding this ComponentModule does
        // not keep the Activity reachable.
        return new ComponentModule<PersonZoneTransformActivity_DaggerComponent, PersonZoneTransformActivity_DaggerModule>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-555906469);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public PersonZoneTransformActivity_DaggerComponent component() {
                if (AndroidInstantRuntime.support($ipChange, "39207")) {
                    return (PersonZoneTransformActivity_DaggerComponent) $ipChange.ipc$dispatch("39207", new Object[]{this});
                }
                // Each call builds a new component on a new module, so two calls give two separate
                // object graphs.
                return DaggerPersonZoneTransformActivity_DaggerComponent.builder().personZoneTransformActivity_DaggerModule(module()).build();
            }

            @Override
            public PersonZoneTransformActivity_DaggerModule module() {
                if (AndroidInstantRuntime.support($ipChange, "39221")) {
                    return (PersonZoneTransformActivity_DaggerModule) $ipChange.ipc$dispatch("39221", new Object[]{this});
                }
                // The Activity is read from the weak reference each time module() runs, not once
                // when build was called.
                return new PersonZoneTransformActivity_DaggerModule((Activity) component.get());
            }
        };
    }
}
