/*
 * Registers, under the builders key for FilterPopupLayout, a factory whose builders create a
 * FilterPopupLayoutModule from the weakly held Application and wrap that module in a
 * FilterPopupLayoutComponentImpl.
 */
package me.ele.shopping.ui.shops.filter.view;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = FilterPopupLayout.class)
public class FilterComponentBuilderProvider implements ComponentBuilderFactory<Application, FilterPopupLayoutComponent, FilterPopupLayoutModule> {

    public ComponentBuilder createBuilder(final WeakReference<Application> application) {
        return new ComponentBuilder<FilterPopupLayoutComponent, FilterPopupLayoutModule>() {
            public Object getModule() {
                return createModule();
            }

            public Object getComponent() {
                return buildComponent();
            }

            // Each call builds a new module and a new component, so two calls share no state.
            public FilterPopupLayoutComponent buildComponent() {
                return FilterPopupLayoutComponentImpl.builder().module(createModule()).build();
            }

            // The Application is read from the WeakReference when this method runs, not when the
            // builder is created.
            public FilterPopupLayoutModule createModule() {
                return new FilterPopupLayoutModule(application.get());
            }
        };
    }
}
