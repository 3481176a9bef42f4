/*
 * Registers a ComponentBuilderFactory for DeliverAddressListActivity that turns a weakly held
 * Activity into a DeliverAddressListComponent. Each build() makes a new module through
 * createModule and passes it to the generated builder.
 */
package me.ele.booking.ui.address;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = DeliverAddressListActivity.class)
public class DeliverAddressListComponentBuilderProvider
        implements ComponentBuilderFactory<Activity, DeliverAddressListComponent, DeliverAddressListModule> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Activity> activityRef) {
        return new ComponentBuilder<DeliverAddressListComponent, DeliverAddressListModule>() {
            @Override
            public DeliverAddressListComponent build() {
                return DeliverAddressListComponentImpl
                        .builder()
                        .setModule(createModule())
                        .build();
            }

            @Override
            public DeliverAddressListModule createModule() {
                // The activity is read from the weak reference only here. A weak reference does
                // not keep the activity alive, so null is passed if the activity has already been
                // collected.
                return new DeliverAddressListModule(activityRef.get());
            }
        };
    }
}
