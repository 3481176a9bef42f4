/*
 * Hands out ComponentBuilder objects for FoodItemView, registered by its target class. Each
 * builder keeps only a weak reference to the Application. Every getModule or getComponent call
 * builds a new FoodItemViewModule from whatever that reference holds at that moment. getComponent
 * then wraps the new module in a fresh FoodItemViewComponentImpl, so no module or component is
 * shared between calls.
 */
package me.ele.shopping.ui.search.food;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.ComponentRegistry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = FoodItemView.class)
public class FoodItemViewComponentBuilderFactory implements
        ComponentBuilderFactory<Application, FoodItemViewComponent, FoodItemViewModule> {
    public ComponentBuilder<FoodItemViewComponent, FoodItemViewModule> createBuilder(
            final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<FoodItemViewComponent, FoodItemViewModule>() {

            @Override
            public FoodItemViewModule getModule() {
                return createModule();
            }

            @Override
            public FoodItemViewComponent getComponent() {
                return createComponent();
            }

            public FoodItemViewComponent createComponent() {
                // Goes through the builder's module setter, which throws NullPointerException on
                // null and would otherwise leave build to throw IllegalStateException.
                return FoodItemViewComponentImpl.builder().module(createModule()).build();
            }

            public FoodItemViewModule createModule() {
                // If the Application has already been collected, get() returns null and that null
                // is passed straight to the module constructor.
                return new FoodItemViewModule(applicationRef.get());
            }
        };
    }
}
