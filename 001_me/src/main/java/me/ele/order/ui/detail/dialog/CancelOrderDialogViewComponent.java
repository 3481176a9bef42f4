/*
 * Dagger component that injects CancelOrderDialogView using CancelOrderDialogViewModule,
 * registered under that class key in "ok_components".
 */
package me.ele.order.ui.detail.dialog;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = CancelOrderDialogView.class, module = "ok_components")
@ServiceScope
@Component(modules = CancelOrderDialogViewModule.class)
public interface CancelOrderDialogViewComponent {
    void inject(CancelOrderDialogView cancelOrderDialogView);
}
