/*
 * Registered as the component builder for CheckoutManager, it returns a ComponentBuilder that
 * wraps a fresh CheckoutModule around the weakly held Application and builds a
 * DaggerCheckoutComponent from it.
 */
package me.ele.booking.biz;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = CheckoutManager.class)
public class CheckoutComponentBuilder implements ComponentBuilderFactory<Application, CheckoutComponent,
        CheckoutModule> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> appRef) {
        return new ComponentBuilder<CheckoutComponent, CheckoutModule>() {
            @Override
            public CheckoutComponent build() {
                return DaggerCheckoutComponent
                        .builder()
                        .setModule(createModule())
                        .build();
            }

            @Override
            public CheckoutModule createModule() {
                // The weak reference is read only when the module is made; if the Application has
                // been collected, the module receives null.
                return new CheckoutModule(appRef.get());
            }
        };
    }
}
