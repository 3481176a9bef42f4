/*
 * Registers, under the component-builders key for CheckoutBaseView, a factory whose builder holds
 * the Application weakly. Each createComponent call makes a new CheckoutAppModule and builds a new
 * generated CheckoutBaseViewComponent from it.
 */
package me.ele.booking.ui.checkout;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = CheckoutBaseView.class)
public class CheckoutAppComponentBuilder implements ComponentBuilderFactory<Application, CheckoutBaseViewComponent, CheckoutAppModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<CheckoutBaseViewComponent, CheckoutAppModule>() {

            @Override
            public CheckoutBaseViewComponent createComponent() {
                return DaggerCheckoutBaseViewComponent.builder().setModule(createModule()).build();
            }

            @Override
            public CheckoutAppModule createModule() {
                // The weak reference is read only here; a collected Application would pass null to
                // the module.
                return new CheckoutAppModule(applicationRef.get());
            }
        };
    }
}
