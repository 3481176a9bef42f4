/*
 * Lets the component registry build an OrderReceiverComponent for OrderReceiver on demand. Each
 * buildComponent call creates a new OrderReceiverModule and component. The Application comes from
 * a weak reference read at that moment, so the builder does not keep it alive.
 */
package me.ele.application.push;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = OrderReceiver.class)
public class OrderReceiverBuilderFactory implements ComponentBuilderFactory<Application, OrderReceiverComponent, OrderReceiverModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> application) {
        return new ComponentBuilder<OrderReceiverComponent, OrderReceiverModule>() {
            @Override
            public OrderReceiverComponent buildComponent() {
                return DaggerOrderReceiverComponent.builder().setModule(createModule()).build();
            }

            @Override
            public OrderReceiverModule createModule() {
                // A cleared reference yields null here, and that null is handed to the module
                // constructor.
                return new OrderReceiverModule(application.get());
            }
        };
    }

}
