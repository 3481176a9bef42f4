/*
 * Creates Dagger components for SearchAddressGeoSubView from the Application, which it holds only
 * in a WeakReference. Each build produces a new SearchAddressGeoSubViewModule.
 */
package me.ele.application.ui.address;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(target = SearchAddressGeoSubView.class, name = "ok_component_builders")
public class SearchAddressGeoSubViewComponentBuilder implements ComponentBuilderFactory<Application, SearchAddressGeoSubViewComponent, SearchAddressGeoSubViewModule> {

    @Override
    public ComponentBuilder createProvider(final WeakReference<Application> application) {
        return new ComponentBuilder<SearchAddressGeoSubViewComponent, SearchAddressGeoSubViewModule>() {
            @Override
            public SearchAddressGeoSubViewComponent build() {
                // createModule is called anew on every build(), so each component owns a separate
                // module instance.
                return DaggerSearchAddressGeoSubViewComponent.builder().setModule(createModule()).build();
            }

            @Override
            public SearchAddressGeoSubViewModule createModule() {
                // The module is keyed off the Application, not the view. If the reference has been
                // cleared, null is passed to the module constructor.
                return new SearchAddressGeoSubViewModule(application.get());
            }
        };
    }

}
