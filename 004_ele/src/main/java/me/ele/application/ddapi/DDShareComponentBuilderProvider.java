/*
 * Supplies a builder that assembles the share component for an activity held through a weak
 * reference. The builder creates a DDShareModule from that activity and hands it to
 * DaggerDDShareComponent's builder. The registration lists it under ok_component_builders.
 */
package me.ele.application.ddapi;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.rc.ComponentRegistration;

@ComponentRegistration(target = DDShareActivity.class, name = "ok_component_builders")
public class DDShareComponentBuilderProvider
        implements ComponentBuilderFactory<Activity, DDShareComponent, DDShareModule> {

    @Override
    public ComponentBuilder createComponentBuilder(final WeakReference<Activity> activityRef) {
        return new ComponentBuilder<DDShareComponent, DDShareModule>() {

            @Override
            public DDShareModule createModule() {
                // The activity is taken from the weak reference only when the module is created,
                // so the module gets null if the activity was already collected.
                return new DDShareModule(activityRef.get());
            }

            @Override
            public DDShareComponent build() {
                return DaggerDDShareComponent.builder().setModule(createModule()).build();
            }

        };
    }

}
