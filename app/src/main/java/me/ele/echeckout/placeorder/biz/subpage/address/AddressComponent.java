/*
 * Dagger component that builds AddressModule's providers and injects the account and address
 * services into a DeliverAddressAdapter.
 */
package me.ele.echeckout.placeorder.biz.subpage.address;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@Component(modules = AddressModule.class)
@ServiceScope
@RegistryModule(classKey=DeliverAddressAdapter.class,module= "ok_components")
public interface AddressComponent {
    void inject(DeliverAddressAdapter address);
}
