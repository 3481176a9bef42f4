/*
 * Dagger component interface for CheckoutDeliverAddressListAdapter2, assembled from its Dagger
 * module and registered under that adapter class in the ok_components registry.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = CheckoutDeliverAddressListAdapter2_DaggerModule.class)
@OKComponentMarker
@RegistryModule(classKey = CheckoutDeliverAddressListAdapter2.class, module = "ok_components")
public interface CheckoutDeliverAddressListAdapter2_DaggerComponent {
    void inject(CheckoutDeliverAddressListAdapter2 instance);
}
