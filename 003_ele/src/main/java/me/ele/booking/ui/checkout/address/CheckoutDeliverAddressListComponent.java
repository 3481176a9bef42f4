/*
 * Dagger component for the checkout address list, built from its module and registered under the
 * list activity so that activity can be injected.
 */
package me.ele.booking.ui.checkout.address;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.rc.ComponentRegistration;

@Component(modules = CheckoutDeliverAddressListModule.class)
@ActivityScope
@ComponentRegistration(name = "ok_components", target = CheckoutDeliverAddressListActivity.class)
public interface CheckoutDeliverAddressListComponent {

    void inject(CheckoutDeliverAddressListActivity activity);
}
