/*
 * Dagger component that injects AfterSaleDialogButtonContainer using AfterSaleDialogModule; the
 * annotation registers it under "ok_components", keyed by that container class.
 */
package me.ele.order.ui.detail.dialog;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@Component(modules = {AfterSaleDialogModule.class})
@ServiceScope
@RegistryModule(classKey = AfterSaleDialogButtonContainer.class, module = "ok_components")
public interface AfterSaleDialogComponent {
    void inject(AfterSaleDialogButtonContainer afterSaleDialogButtonContainer);
}
