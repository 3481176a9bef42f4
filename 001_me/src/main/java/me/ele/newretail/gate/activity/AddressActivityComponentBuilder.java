/*
 * Builds a ComponentModule for an activity that is held only through a weak reference. The
 * component and module are created on demand when requested. Each call to component() or module()
 * makes a fresh AddressActivityModule from whatever the reference holds at that moment.
 * component() then wires that new module into a new DaggerAddressActivityComponent.
 */
package me.ele.newretail.gate.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = AddressActivity.class, module = "ok_component_builders")
public class AddressActivityComponentBuilder implements ComponentBuilder<Activity, AddressActivityComponent, AddressActivityModule> {

    @Override
    public ComponentModule<AddressActivityComponent, AddressActivityModule> build(final WeakReference<Activity> activityRef) {

        return new ComponentModule<AddressActivityComponent, AddressActivityModule>() {

            @Override
            public AddressActivityComponent component() {
                return buildComponent();
            }

            @Override
            public AddressActivityModule module() {
                return buildModule();
            }

            // Each call builds a separate module, so the module inside the component is not the
            // one returned by module().
            public AddressActivityComponent buildComponent() {
                return DaggerAddressActivityComponent.builder()
                        .setModule(buildModule()).build();
            }

            public AddressActivityModule buildModule() {
                // If the activity has been collected, get() yields null and the module is
                // constructed with that null.
                return new AddressActivityModule(activityRef.get());
            }
        };
    }

}
