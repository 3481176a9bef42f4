/*
 * Registers, for CartViewPresenter, a factory that yields a CartComponent builder; the builder
 * turns the held Application into a CartModule and feeds it to DaggerCartComponent.
 */
package me.ele.shopping.ui.cart;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.ComponentRegistry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders",
        target = CartViewPresenter.class)
public class CartComponentBuilderProvider implements ComponentBuilderFactory<Application, CartComponent, CartModule> {

    @Override
    public ComponentBuilder createComponentBuilder(final WeakReference<Application> appRef) {
        return new ComponentBuilder<CartComponent, CartModule>() {

            @Override
            public CartModule createModule() {
                // Reads the weak reference on every call, so the module gets whatever Application
                // it holds at that moment.
                return new CartModule(appRef.get());
            }

            @Override
            public CartComponent build() {
                // Each build call makes a new CartModule, so each component gets its own
                // ServiceLocator.
                return DaggerCartComponent.builder().setModule(createModule()).build();
            }
        };
    }
}
