/*
 * Session-scoped Dagger component that fills AddressSelectPopup's injected fields from
 * HomeAddressDialogModule's providers.
 */
package me.ele.address.ui;

import dagger.Component;

import me.ele.o.registry.scope.SessionScope;
import me.ele.rc.RegistryModule;

@SessionScope
@RegistryModule(classKey = {AddressSelectPopup.class}, module = "ok_components")
@Component(modules = {HomeAddressDialogModule.class})
public interface AddressDialogComponent {
    void inject(AddressSelectPopup addressSelectPopup);
}
