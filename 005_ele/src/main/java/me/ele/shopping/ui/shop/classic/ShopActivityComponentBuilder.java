/*
 * Registered as a component-builder factory for ShopActivity. It returns a builder that holds only
 * a weak reference to the activity and builds a fresh ShopActivityModule and component from it on
 * demand.
 */
package me.ele.shopping.ui.shop.classic;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = ShopActivity.class)
public class ShopActivityComponentBuilder implements ComponentBuilderFactory<Activity, ShopActivityComponent, ShopActivityModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Activity> activityRef) {
        return new ComponentBuilder<ShopActivityComponent, ShopActivityModule>() {

            @Override
            public ShopActivityComponent createComponent() {
                // Calls createModule afresh, so each created component gets its own module
                // instance.
                return ShopActivityComponentImpl.builder().setModule(createModule()).build();
            }

            @Override
            public ShopActivityModule createModule() {
                // The weak reference is dereferenced here; if the activity has already been
                // collected, get returns null and the module is built with null.
                return new ShopActivityModule(activityRef.get());
            }
        };
    }

}
