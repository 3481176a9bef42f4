/*
 * Supplies the ComponentBuilder registered under "ok_component_builders" for
 * DeliverAddressHintView. Its build() first calls createModule, which wraps whatever the weak
 * Application reference holds at that moment, then passes that module to the component builder.
 */
package me.ele.booking.ui.checkout.view;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = DeliverAddressHintView.class)
public class DeliverAddressHintViewBuilderFactory implements
        ComponentBuilderFactory<Application, DeliverAddressHintViewComponent, DeliverAddressHintViewModule> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> reference) {
        return new ComponentBuilder<DeliverAddressHintViewComponent, DeliverAddressHintViewModule>() {

            @Override
            public DeliverAddressHintViewComponent build() {
                return DaggerDeliverAddressHintViewComponent.builder().setModule(createModule()).build();
            }

            @Override
            public DeliverAddressHintViewModule createModule() {
                // The reference is dereferenced only now; if the Application has been collected,
                // get() yields null and the module is built with it.
                return new DeliverAddressHintViewModule(reference.get());
            }
        };
    }
}
