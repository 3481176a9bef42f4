/*
 * Registers a factory that, given a weak reference to an activity, returns a builder that can make
 * an AddressModule and a ConfirmAddressComponent from that activity.
 */
package me.ele.application.ui.address;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = ConfirmAddressActivity.class)
public class AddressComponentBuilderFactory implements ComponentBuilderFactory<Activity, ConfirmAddressComponent, AddressModule> {

    @Override
    public ComponentBuilder createComponentBuilder(final WeakReference<Activity> activityRef) {
        return new ComponentBuilder<ConfirmAddressComponent, AddressModule>() {
            @Override
            public AddressModule createModule() {
                // The weak reference is read when this runs, so the module receives null if the
                // activity has already been collected.
                return new AddressModule(activityRef.get());
            }

            @Override
            public ConfirmAddressComponent createComponent() {
                // Each call builds a fresh module through createModule, so repeated calls yield
                // independent components.
                return DaggerConfirmAddressActivityComponent.builder()
                        .setModule(createModule())
                        .build();
            }
        };
    }

}
