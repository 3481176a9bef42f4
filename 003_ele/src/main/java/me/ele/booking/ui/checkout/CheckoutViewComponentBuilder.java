/*
 * Registers, under the component-builders key for TyingController, a factory whose builder holds
 * the Activity weakly. Each createComponent call makes a new CheckoutViewModule and passes it to a
 * generated component builder, returning the result as a TyingControllerComponent.
 */
package me.ele.booking.ui.checkout;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = TyingController.class)
public class CheckoutViewComponentBuilder implements ComponentBuilderFactory<Activity, TyingControllerComponent, CheckoutViewModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Activity> activityRef) {
        return new ComponentBuilder<TyingControllerComponent, CheckoutViewModule>() {

            @Override
            public TyingControllerComponent createComponent() {
                return DaggerCheckoutInitiatorComponent.builder().setModule(createModule()).build();
            }

            @Override
            public CheckoutViewModule createModule() {
                return new CheckoutViewModule(activityRef.get());
            }
        };
    }
}
