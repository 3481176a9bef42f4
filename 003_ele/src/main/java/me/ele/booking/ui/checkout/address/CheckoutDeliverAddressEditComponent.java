/*
 * Dagger component for the checkout address editor, built from its module and registered under the
 * editor activity so that activity can be injected.
 */
package me.ele.booking.ui.checkout.address;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.rc.ComponentRegistration;

@Component(modules = CheckoutDeliverAddressEditModule.class)
@ActivityScope
@ComponentRegistration(name = "ok_components", target = CheckoutDeliverAddressEditActivity.class)
public interface CheckoutDeliverAddressEditComponent {

    void inject(CheckoutDeliverAddressEditActivity activity);
}
