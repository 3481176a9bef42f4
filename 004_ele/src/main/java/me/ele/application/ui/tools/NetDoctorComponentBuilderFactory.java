/*
 * Supplies, for the "ok_component_builders" registry group, a builder that makes a
 * NetDoctorComponent for one activity held only by a weak reference.
 */
package me.ele.application.ui.tools;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = NetDoctorActivity.class)
public class NetDoctorComponentBuilderFactory implements ComponentBuilderFactory<Activity, NetDoctorComponent, NetDoctorModule> {

    @Override
    public ComponentBuilder<NetDoctorComponent, NetDoctorModule> createBuilder(final WeakReference<Activity> activityRef) {
        return new ComponentBuilder<NetDoctorComponent, NetDoctorModule>() {
            @Override
            public NetDoctorModule createModule() {
                // activityRef.get() yields null once the activity has been collected, and that
                // null goes straight into the module constructor.
                return new NetDoctorModule(activityRef.get());
            }

            @Override
            public NetDoctorComponent createComponent() {
                // Each call makes a new module and therefore a new component; nothing is kept
                // between calls.
                return DaggerNetDoctorComponent.builder()
                        .setNetDoctorModule(createModule())
                        .build();
            }
        };
    }
}
