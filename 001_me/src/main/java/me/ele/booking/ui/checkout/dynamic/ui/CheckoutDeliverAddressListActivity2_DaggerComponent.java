package me.ele.booking.ui.checkout.dynamic.ui;

import dagger.Component;

import me.ele.component.dagger.annotation.ComponentMarker;
import me.ele.rc.RegistryModule;

/**
 * Dagger component for CheckoutDeliverAddressListActivity2, wired only from
 * CheckoutDeliverAddressListActivity2_DaggerModule.
 */
@Component(modules = {CheckoutDeliverAddressListActivity2_DaggerModule.class})
@ComponentMarker
@RegistryModule(classKey = CheckoutDeliverAddressListActivity2.class, module = "ok_components")
public interface CheckoutDeliverAddressListActivity2_DaggerComponent {
    void inject(CheckoutDeliverAddressListActivity2 activity);
}
