/*
 * Supplies, for the builder group named in its annotation, a builder that creates the injection
 * component for ChangeAddressActivity from an activity held only by a weak reference.
 */
package me.ele.application.ui.address;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = ChangeAddressActivity.class)
public class ChangeAddressActivityComponentBuilder implements ComponentBuilderFactory<Activity, ChangeAddressActivityComponent, SearchAddressTabActivityModule> {

    @Override
    public ComponentBuilder newBuilder(final WeakReference<Activity> reference) {
        return new ComponentBuilder<ChangeAddressActivityComponent, SearchAddressTabActivityModule>() {
            @Override
            public ChangeAddressActivityComponent createComponent() {
                // Each call runs createModule again, so every component gets its own freshly built
                // module.
                return DaggerChangeAddressActivityComponent.builder().setModule(createModule()).build();
            }

            @Override
            public SearchAddressTabActivityModule createModule() {
                // The activity is read from the weak reference at this moment; if it has already
                // been collected, get() returns null and the module is built from null.
                SearchAddressTabActivityModule changeAddressActivityModule = new SearchAddressTabActivityModule(reference.get());
                return changeAddressActivityModule;
            }
        };
    }
}
