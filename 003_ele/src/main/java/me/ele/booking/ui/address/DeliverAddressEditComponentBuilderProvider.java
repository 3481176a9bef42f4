/*
 * Registers a ComponentBuilderFactory for DeliverAddressEditActivity that turns a weakly held
 * Activity into a DeliverAddressEditComponent. Each build() makes a new module through
 * createModule and passes it to the generated builder.
 */
package me.ele.booking.ui.address;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = DeliverAddressEditActivity.class)
public class DeliverAddressEditComponentBuilderProvider
        implements ComponentBuilderFactory<Activity, DeliverAddressEditComponent, DeliverAddressEditModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Activity> activityRef) {
        return new ComponentBuilder<DeliverAddressEditComponent, DeliverAddressEditModule>() {
            @Override
            public DeliverAddressEditComponent build() {
                return DeliverAddressEditComponentImpl
                        .builder()
                        .setModule(createModule())
                        .build();
            }

            @Override
            public DeliverAddressEditModule createModule() {
                // The activity is read from the weak reference only at this point. A weak
                // reference does not keep the activity alive, so null is passed if the activity
                // has already been collected.
                return new DeliverAddressEditModule(activityRef.get());
            }
        };
    }
}
