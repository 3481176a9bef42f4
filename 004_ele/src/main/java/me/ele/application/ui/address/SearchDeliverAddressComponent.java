/*
 * Declares the injection component, built from SearchDeliverAddressModule, that fills the fields
 * of a SearchDeliverAddressView.
 */
package me.ele.application.ui.address;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = SearchDeliverAddressModule.class)
@ComponentScope
@ComponentRegistration(group = "ok_components", target = SearchDeliverAddressView.class)
public interface SearchDeliverAddressComponent {

    void inject(SearchDeliverAddressView searchDeliverAddressView);

}
