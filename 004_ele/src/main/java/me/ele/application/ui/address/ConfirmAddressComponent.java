/*
 * An activity-scoped Dagger component that injects ConfirmAddressActivity from AddressModule
 * bindings. It is registered under "ok_components" for that activity.
 */
package me.ele.application.ui.address;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.ComponentRegistry;

@Component(modules = AddressModule.class)
@ActivityScope
@ComponentRegistry.ComponentRegistration(
    name = "ok_components",
    target = ConfirmAddressActivity.class
)
public interface ConfirmAddressComponent {
    void inject(ConfirmAddressActivity confirmAddressActivity);
}
