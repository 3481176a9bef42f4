/*
 * Registers a builder factory in the ok_component_builders group for PindanPresenter. The returned
 * builder wraps the weakly held activity in a new PindanActivityModule and passes it to
 * PindanUsecaseComponent to build the component.
 */
package me.ele.booking.ui.pindan;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.ComponentRegistry;

@ComponentRegistry.ComponentRegistration(group = "ok_component_builders", target = PindanPresenter.class)
public class PindanActivityComponentProvider implements ComponentBuilderFactory<Activity, PindanActivityComponent, PindanActivityModule> {

    public ComponentBuilder<PindanActivityComponent, PindanActivityModule> createBuilder(final WeakReference<Activity> activityRef) {
        return new ComponentBuilder<PindanActivityComponent, PindanActivityModule>() {
            public PindanActivityComponent buildComponent() {
                return PindanUsecaseComponent.newBuilder().setUsecaseModule(createModule()).build();
            }

            public PindanActivityModule createModule() {
                // The activity is read from the weak reference only here, when the module is
                // built; if the activity has been collected, the module receives null.
                return new PindanActivityModule(activityRef.get());
            }
        };
    }

}
