/*
 * Registered under the address list activity's class key, this builder returns a ComponentModule
 * that pairs an AddressListModule with the activity's generated Dagger component.
 */
package me.ele.echeckout.placeorder.biz.subpage.address;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = CheckoutDeliverAddressListActivity.class, module = "ok_component_builders")
public class AddressListComponentBuilder implements ComponentBuilder<Activity, AddressListComponent, AddressListModule> {
    @Override
    public ComponentModule<AddressListComponent, AddressListModule> build(final WeakReference<Activity> activityRef) {
        return new ComponentModule<AddressListComponent, AddressListModule>() {
            @Override
            public AddressListComponent component() {
                // Each call to component() also calls module(), so every component gets a newly
                // built AddressListModule.
                return CheckoutDeliverAddressListActivityComponent.builder().addressListModule(module()).build();
            }

            @Override
            public AddressListModule module() {
                // activityRef.get() returns null once the activity has been collected, and the
                // module is then built with null.
                return new AddressListModule(activityRef.get());
            }
        };
    }
}
