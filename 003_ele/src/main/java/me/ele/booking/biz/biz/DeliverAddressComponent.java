/*
 * Dagger component built from DeliverAddressModule that injects DeliverAddressServiceImpl,
 * registered with that class as target in the ok_components group.
 */
package me.ele.booking.biz.biz;

import dagger.Component;

import me.ele.ComponentRegistry.ComponentRegistration;
import me.ele.ComponentScope;

@ComponentScope
@Component(modules = {DeliverAddressModule.class})
@ComponentRegistration(
        target = DeliverAddressServiceImpl.class,
        group = "ok_components")
public interface DeliverAddressComponent {

    void injectDeliverAddressService(DeliverAddressServiceImpl deliverAddressService);
}
