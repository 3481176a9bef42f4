/*
 * Registers, for the builder group named in its annotation, a factory whose builders create
 * SearchDeliverAddressView's component from an application held by a weak reference.
 */
package me.ele.application.ui.address;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = SearchDeliverAddressView.class)
public class SearchDeliverAddressComponentBuilder implements ComponentBuilderFactory<Application, SearchDeliverAddressComponent, SearchDeliverAddressModule> {

    @Override
    public ComponentBuilder newBuilder(final WeakReference<Application> reference) {

        return new ComponentBuilder<SearchDeliverAddressComponent, SearchDeliverAddressModule>() {
            @Override
            public SearchDeliverAddressComponent createComponent() {
                // createModule runs on each call, so every component gets its own module.
                return DaggerSearchDeliverAddressViewComponent.builder().setModule(createModule()).build();
            }

            @Override
            public SearchDeliverAddressModule createModule() {
                // If the application has been collected, the weak reference yields null and the
                // module is built from null.
                SearchDeliverAddressModule searchDeliverAddressModule = new SearchDeliverAddressModule(reference.get());
                return searchDeliverAddressModule;
            }
        };
    }
}
