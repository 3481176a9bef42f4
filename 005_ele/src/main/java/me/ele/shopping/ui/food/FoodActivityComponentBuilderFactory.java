/*
 * Produces the ComponentBuilder for FoodActivity. createModule wraps the weakly referenced
 * Activity in a FoodActivityModule, and buildComponent feeds a new module into
 * DaggerFoodComponent's builder to get a FoodActivityComponent.
 */
package me.ele.shopping.ui.food;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = FoodActivity.class)
public class FoodActivityComponentBuilderFactory implements
        ComponentBuilderFactory<Activity, FoodActivityComponent, FoodActivityModule> {

    public ComponentBuilder newComponentBuilder(final WeakReference<Activity> activityRef) {
        return new ComponentBuilder<FoodActivityComponent, FoodActivityModule>() {
            @Override
            public FoodActivityModule createModule() {
                // The activity is read from the weak reference only when the module is made, so a
                // collected activity yields a module built from null.
                return new FoodActivityModule(activityRef.get());
            }

            @Override
            public FoodActivityComponent buildComponent() {
                return DaggerFoodComponent.builder()
                        .setModule(createModule())
                        .build();
            }
        };
    }
}
