/*
 * Registered as the component-builder source for DeliverAddressListAdapter. It returns a builder
 * that makes a DeliverAddressModule from a weakly held Application and builds
 * DeliverAddressComponent through ShopServiceFactory's builder. Every call to any of the four
 * methods creates a fresh module, so a module and a component from separate calls are distinct
 * objects.
 */
package me.ele.booking.ui.checkout.address;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.rc.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = DeliverAddressListAdapter.class)
public class DeliverAddressComponentBuilder implements ComponentBuilderFactory<Application, DeliverAddressComponent, DeliverAddressModule> {

    @Override
    public ComponentBuilder newBuilder(final WeakReference<Application> application) {
        return new ComponentBuilder<DeliverAddressComponent, DeliverAddressModule>() {
            public Object getModule() {
                return buildModule();
            }

            public Object getComponent() {
                return buildComponent();
            }

            public DeliverAddressComponent buildComponent() {
                return ShopServiceFactory.builder().module(buildModule()).build();
            }

            public DeliverAddressModule buildModule() {
                // application.get() is read at call time and returns null once the Application is
                // no longer strongly reachable.
                return new DeliverAddressModule(application.get());
            }

        };
    }
}
