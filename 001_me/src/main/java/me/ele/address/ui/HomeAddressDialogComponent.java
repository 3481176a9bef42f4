/*
 * Declares the component that injects AddressSelectDialog's services from HomeAddressDialogModule,
 * and registers it under the ok_components module key.
 */
package me.ele.address.ui;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@Component(modules = HomeAddressDialogModule.class)
@RegistryModule(classKey = AddressSelectDialog.class, module = "ok_components")
public interface HomeAddressDialogComponent {
    void inject(AddressSelectDialog addressSelectDialog);
}
