/*
 * Registered builder factory through which RemarksActivity obtains its component. Each
 * createComponent call builds a new RemarksModule from the activity currently held by the weak
 * reference and passes it to the generated Dagger builder.
 */
package me.ele.booking.ui.checkout.note;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.rc.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = RemarksActivity.class)
public class RemarksComponentBuilderFactory implements ComponentBuilderFactory<Activity, RemarksComponent,
        RemarksModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Activity> activityRef) {
        return new ComponentBuilder<RemarksComponent, RemarksModule>() {

            @Override
            public RemarksComponent createComponent() {
                return DaggerRemarksComponent.builder().module(createModule()).build();
            }

            @Override
            public RemarksModule createModule() {
                // The weak reference is read at call time, so the module gets whatever activity is
                // still referenced at that moment.
                return new RemarksModule(activityRef.get());
            }
        };
    }
}
