/*
 * Dagger component that takes its bindings from AddressListModule and fills the injected members
 * of CheckoutDeliverAddressListActivity.
 */
package me.ele.echeckout.placeorder.biz.subpage.address;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@ModuleScope
@Component(modules = {AddressListModule.class})
@RegistryModule(classKey = CheckoutDeliverAddressListActivity.class, module = "ok_components")
public interface AddressListComponent {

    void inject(CheckoutDeliverAddressListActivity activity);
}
