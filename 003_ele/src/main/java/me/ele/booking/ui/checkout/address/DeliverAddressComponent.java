/*
 * Dagger component that injects a DeliverAddressListAdapter from DeliverAddressModule, registered
 * under ok_components for that adapter class.
 */
package me.ele.booking.ui.checkout.address;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.rc.ComponentRegistration;

@ComponentScope
@ComponentRegistration(name = "ok_components", target = DeliverAddressListAdapter.class)
@Component(modules = {DeliverAddressModule.class})
public interface DeliverAddressComponent {
    void inject(DeliverAddressListAdapter injectee);
}
