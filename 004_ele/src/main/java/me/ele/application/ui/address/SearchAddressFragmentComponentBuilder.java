/*
 * Creates Dagger components for SearchAddressFragment. It holds the fragment only through a
 * WeakReference and builds a new SearchAddressFragmentModule for each component.
 */
package me.ele.application.ui.address;

import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(target = SearchAddressFragment.class, name = "ok_component_builders")
public class SearchAddressFragmentComponentBuilder implements ComponentBuilderFactory<Fragment, SearchAddressFragmentComponent, SearchAddressFragmentModule> {

    @Override
    public ComponentBuilder createProvider(final WeakReference<Fragment> fragment) {
        return new ComponentBuilder<SearchAddressFragmentComponent, SearchAddressFragmentModule>() {
            @Override
            public SearchAddressFragmentComponent build() {
                // build() always calls createModule, so two builds yield two independent modules
                // and components.
                return DaggerSearchAddressFragmentComponent.builder().setModule(createModule()).build();
            }

            @Override
            public SearchAddressFragmentModule createModule() {
                // If the fragment has been collected, fragment.get() returns null. The module
                // constructor then passes null to ServiceLocator.of.
                return new SearchAddressFragmentModule(fragment.get());
            }
        };
    }

}
