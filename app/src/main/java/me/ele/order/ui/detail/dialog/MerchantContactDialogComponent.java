/*
 * Dagger component registered under the MerchantContactDialog class key in the ok_components
 * registry. Its inject method fills the dialog's injected fields using
 * MerchantContactDialogModule.
 */
package me.ele.order.ui.detail.dialog;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = MerchantContactDialog.class, module = "ok_components")
@ServiceScope
@Component(modules = MerchantContactDialogModule.class)
public interface MerchantContactDialogComponent {
    void inject(MerchantContactDialog merchantContactDialog);
}
