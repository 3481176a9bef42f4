/*
 * Registers, for SearchFilterView, a provider that builds its component around a
 * SearchFilterViewModule created from the weakly held Application.
 */
package me.ele.shopping.ui.search;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilderFactory;
import me.ele.ComponentProvider;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = SearchFilterView.class)
public class SearchFilterViewComponentBuilder implements
        ComponentBuilderFactory<Application, SearchFilterViewComponent, SearchFilterViewModule> {
    @Override
    public ComponentProvider createBuilder(final WeakReference<Application> applicationWeakReference) {
        return new ComponentProvider<SearchFilterViewComponent, SearchFilterViewModule>() {
            @Override
            public SearchFilterViewComponent buildComponent() {
                // buildModule runs on every buildComponent call, so each component gets its own
                // module.
                return SearchFilterViewComponent2.builder().setModule(buildModule()).build();
            }

            @Override
            public SearchFilterViewModule buildModule() {
                // The Application is read only when the module is created; a cleared reference
                // hands null to the module.
                return new SearchFilterViewModule(applicationWeakReference.get());
            }
        };
    }
}
