/*
 * Registered under "ok_component_builders" for DeliverViewHolder. Hands out a ComponentBuilder
 * that keeps only a weak reference to the Application.
 */
package me.ele.order.ui.detail.adapter;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = DeliverViewHolder.class)
public class DeliverComponentBuilder implements ComponentBuilderFactory<Application, DeliverComponent, DeliverModule> {

    @Override
    public ComponentBuilder createComponentBuilder(final WeakReference<Application> application) {
        return new ComponentBuilder<DeliverComponent, DeliverModule>() {
            @Override
            public DeliverComponent buildComponent() {
                // Calls buildModule here, so each component build gets a fresh DeliverModule.
                return OrderDistributionViewHolderComponent.builder().module(buildModule()).build();
            }

            @Override
            public DeliverModule buildModule() {
                // Reads the Application through the weak reference at call time; if it has been
                // collected, null is passed to the module constructor.
                return new DeliverModule(application.get());
            }
        };
    }

}
