/*
 * Supplies the ComponentBuilder registered under "ok_component_builders" for DeliveryAddressView.
 * Each build() creates a new DeliveryAddressViewModule from the weakly held Application and builds
 * a fresh component around it, so components never share a module.
 */
package me.ele.booking.ui.checkout.view;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = DeliveryAddressView.class)
public class DeliveryAddressViewBuilderFactory implements
        ComponentBuilderFactory<Application, DeliveryAddressViewComponent, DeliveryAddressViewModule> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> reference) {
        return new ComponentBuilder<DeliveryAddressViewComponent, DeliveryAddressViewModule>() {

            @Override
            public DeliveryAddressViewComponent build() {
                return DaggerDeliveryAddressViewComponent.builder().setModule(createModule()).build();
            }

            @Override
            public DeliveryAddressViewModule createModule() {
                // The weak reference is read only here, at module creation, so a collected
                // Application would hand null to the module constructor.
                return new DeliveryAddressViewModule(reference.get());
            }
        };
    }
}
