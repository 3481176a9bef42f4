/*
 * Creates Dagger components for SearchAddressActivity. createProvider keeps only a WeakReference
 * to the activity, and the returned builder makes a fresh SearchAddressActivityModule from it
 * every time a component is built.
 */
package me.ele.application.ui.address;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(target = SearchAddressActivity.class, name = "ok_component_builders")
public class SearchAddressActivityComponentBuilder implements ComponentBuilderFactory<Activity, SearchAddressActivityComponent, SearchAddressActivityModule> {

    @Override
    public ComponentBuilder createProvider(final WeakReference<Activity> activity) {
        return new ComponentBuilder<SearchAddressActivityComponent, SearchAddressActivityModule>() {

            @Override
            public SearchAddressActivityComponent build() {
                // Each build() goes through createModule, so each component gets its own module
                // bound to whatever the weak reference holds at that moment.
                return DaggerSearchAddressActivityComponent.builder().setModule(createModule()).build();
            }

            @Override
            public SearchAddressActivityModule createModule() {
                // WeakReference.get() returns null once the activity has been garbage-collected.
                // In that case the module is constructed with null, and ServiceLocator.of receives
                // null.
                return new SearchAddressActivityModule(activity.get());
            }

        };
    }

}
