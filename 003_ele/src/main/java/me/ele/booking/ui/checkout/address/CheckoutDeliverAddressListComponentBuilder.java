/*
 * Registered factory that supplies the checkout address list with a builder. Each build creates a
 * new list module from the activity and wraps it in the generated Dagger component.
 */
package me.ele.booking.ui.checkout.address;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.rc.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = CheckoutDeliverAddressListActivity.class)
public class CheckoutDeliverAddressListComponentBuilder implements
        ComponentBuilderFactory<Activity, CheckoutDeliverAddressListComponent, CheckoutDeliverAddressListModule> {
    @Override
    public ComponentBuilder<CheckoutDeliverAddressListComponent, CheckoutDeliverAddressListModule> create(final WeakReference<Activity> activity) {
        return new ComponentBuilder<CheckoutDeliverAddressListComponent, CheckoutDeliverAddressListModule>() {

            @Override
            public CheckoutDeliverAddressListComponent build() {
                return DaggerCheckoutDeliverAddressListComponent.builder()
                        .checkoutDeliverAddressListModule(createModule())
                        .build();
            }

            @Override
            public CheckoutDeliverAddressListModule createModule() {
                // The activity is taken from the weak reference only when a module is made; an
                // activity that was already collected yields null here.
                return new CheckoutDeliverAddressListModule(activity.get());
            }
        };
    }
}
