/*
 * Declares the Dagger component that injects InvoiceProviderFragment from
 * InvoiceProviderFragmentModule, and registers it under that fragment class in the ok_components
 * registry.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import dagger.Component;

import me.ele.j.reflect.scope.ComponentScope;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = InvoiceProviderFragment.class, module = "ok_components")
@Component(modules = {InvoiceProviderFragmentModule.class})
@ComponentScope
public interface InvoiceProviderFragmentComponent {
    void inject(InvoiceProviderFragment invoiceProviderFragment);
}
