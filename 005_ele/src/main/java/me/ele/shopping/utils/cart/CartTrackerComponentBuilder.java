/*
 * Registered builder factory that turns a weakly held Application into a provider of CartTracker
 * components; each createComponent call builds a new module and a new component around it.
 */
package me.ele.shopping.utils.cart;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilderFactory;
import me.ele.ComponentProvider;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = CartTracker.class)
public class CartTrackerComponentBuilder implements ComponentBuilderFactory<Application, CartTrackerComponent, CartTrackerModule> {
    @Override
    public ComponentProvider createBuilder(final WeakReference<Application> application) {
        return new ComponentProvider<CartTrackerComponent, CartTrackerModule>() {
            @Override
            public CartTrackerComponent createComponent() {
                return CartTrackerComponentImpl.builder().setModule(createModule()).build();
            }

            @Override
            public CartTrackerModule createModule() {
                // get() returns null once the Application has been collected, and the module is
                // then built with null.
                return new CartTrackerModule(application.get());
            }
        };
    }
}
