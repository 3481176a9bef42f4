/*
 * Creates Dagger components for SearchAddressTabView. It holds the Application only in a
 * WeakReference and makes a fresh SearchAddressTabViewModule for each build.
 */
package me.ele.application.ui.address;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(target = SearchAddressTabView.class, name = "ok_component_builders")
public class SearchAddressTabViewComponentBuilder implements ComponentBuilderFactory<Application, SearchAddressTabViewComponent, SearchAddressTabViewModule> {

    @Override
    public ComponentBuilder createProvider(final WeakReference<Application> application) {
        return new ComponentBuilder<SearchAddressTabViewComponent, SearchAddressTabViewModule>() {
            @Override
            public SearchAddressTabViewComponent build() {
                // Every build() calls createModule, so components never share a module.
                return DaggerSearchAddressTabViewComponent.builder().setModule(createModule()).build();
            }

            @Override
            public SearchAddressTabViewModule createModule() {
                // If the Application reference has been cleared, get() returns null, and null
                // reaches ServiceLocator.of in the module constructor.
                return new SearchAddressTabViewModule(application.get());
            }
        };
    }

}
