/*
 * Registered factory that gives the checkout address editor a builder. Each build creates a fresh
 * edit module from the activity and wraps it in the generated Dagger component.
 */
package me.ele.booking.ui.checkout.address;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.rc.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = CheckoutDeliverAddressEditActivity.class)
public class CheckoutDeliverAddressEditComponentBuilder implements
        ComponentBuilderFactory<Activity, CheckoutDeliverAddressEditComponent, CheckoutDeliverAddressEditModule> {
    @Override
    public ComponentBuilder<CheckoutDeliverAddressEditComponent, CheckoutDeliverAddressEditModule> create(final WeakReference<Activity> activity) {
        return new ComponentBuilder<CheckoutDeliverAddressEditComponent, CheckoutDeliverAddressEditModule>() {

            @Override
            public CheckoutDeliverAddressEditComponent build() {
                return DaggerCheckoutDeliverAddressEditComponent.builder()
                        .module(createModule())
                        .build();
            }

            @Override
            public CheckoutDeliverAddressEditModule createModule() {
                // The weak reference is read only here, so builders hold no strong reference to
                // the activity; if it was already collected, the module receives null.
                return new CheckoutDeliverAddressEditModule(activity.get());
            }
        };
    }
}
