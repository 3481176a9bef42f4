/*
 * Registered factory that produces ComponentBuilders for PindanRefreshTask. Each builder wraps a
 * new PindanActivityModule around the weakly held Activity and builds the component through
 * PindanLooperComponent. Each getModule or getComponent call makes fresh instances, so the module
 * returned is never the one inside a built component.
 */
package me.ele.booking.ui.pindan;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = PindanRefreshTask.class)
public class PindanRefreshTaskComponentBuilder implements ComponentBuilderFactory<Activity, PindanRefreshTaskComponent, PindanActivityModule> {
    public ComponentBuilder newComponentBuilder(final WeakReference<Activity> activity) {
        return new ComponentBuilder<PindanRefreshTaskComponent, PindanActivityModule>() {
            public PindanActivityModule getModule() {
                return createModule();
            }

            public PindanRefreshTaskComponent getComponent() {
                return build();
            }

            public PindanRefreshTaskComponent build() {
                return PindanLooperComponent.newBuilder().setLooperModule(createModule()).build();
            }

            public PindanActivityModule createModule() {
                // If the Activity has been collected, get() returns null, and that null goes
                // straight into the module constructor.
                return new PindanActivityModule((Activity) activity.get());
            }
        };
    }
}
