/*
 * This factory is registered in "ok_component_builders" for CartServiceImpl. It hands out a
 * ComponentBuilder that makes a CartModule from a weakly held Application and builds the component
 * from it.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.ComponentRegistry.ComponentRegistration;

@ComponentRegistration(
        type = CartServiceImpl.class,
        group = "ok_component_builders")
public class CartComponentBuilder implements ComponentBuilderFactory<Application, CartComponent, CartModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> applicationRef) {
        // Each getModule() or getComponent() call builds a new object. createComponent makes its
        // own CartModule, so the module inside the component is not the one getModule returns.
        return new ComponentBuilder<CartComponent, CartModule>() {
            public Object getModule() {
                return createModule();
            }

            public Object getComponent() {
                return createComponent();
            }

            @Override
            public CartComponent createComponent() {
                return DaggerPindanBizComponent.builder().module(createModule()).build();
            }

            @Override
            public CartModule createModule() {
                // WeakReference.get() returns null once the Application has been collected, and
                // that null is passed straight to the CartModule constructor.
                return new CartModule(applicationRef.get());
            }
        };
    }
}
