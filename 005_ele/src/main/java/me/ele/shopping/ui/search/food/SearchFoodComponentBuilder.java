/*
 * Registers, under ok_component_builders for SearchFoodViewHolder, a factory that returns a
 * builder for SearchFoodComponent. The builder makes a fresh SearchFoodModule from the weakly held
 * Application every time it needs one. As a result, getModule and getComponent never share a
 * module instance, and every getComponent call builds a new component.
 */
package me.ele.shopping.ui.search.food;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", type = SearchFoodViewHolder.class)
public class SearchFoodComponentBuilder implements ComponentBuilderFactory<Application, SearchFoodComponent, SearchFoodModule> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> applicationRef)
    {
        return new ComponentBuilder<SearchFoodComponent, SearchFoodModule>() {
            public SearchFoodModule getModule() {
              return createModule();
            }

            public SearchFoodComponent getComponent() {
              return buildComponent();
            }

            public SearchFoodComponent buildComponent() {
                return SearchFoodComponentImpl.builder()
                        .setModule(createModule())
                        .build();
            }

            public SearchFoodModule createModule () {
                // The weak reference is read only when a module is created; if the Application has
                // been collected by then, null is passed to the module.
                return new SearchFoodModule(applicationRef.get());
            }
        };
    }
}
