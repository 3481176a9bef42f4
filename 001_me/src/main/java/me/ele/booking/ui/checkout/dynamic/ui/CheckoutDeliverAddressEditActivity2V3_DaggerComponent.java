/*
 * Dagger component built from CheckoutDeliverAddressEditActivity2V3_DaggerModule and registered
 * for the V3 activity; its one method injects that activity's fields.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.rc.RegistryModule;

@Component(modules = CheckoutDeliverAddressEditActivity2V3_DaggerModule.class)
@ComponentScope
@RegistryModule(classKey = CheckoutDeliverAddressEditActivity2V3.class, module = "ok_components")
public interface CheckoutDeliverAddressEditActivity2V3_DaggerComponent {
    void inject(CheckoutDeliverAddressEditActivity2V3 checkoutDeliverAddressEditActivityV3);
}
