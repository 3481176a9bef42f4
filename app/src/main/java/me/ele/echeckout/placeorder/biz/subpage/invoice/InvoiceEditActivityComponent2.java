/*
 * Declares the injector for InvoiceEditActivity, whose dependencies come from
 * InvoiceEditActivityModule, scoped with ModuleScope and registered under the activity class in
 * ok_components.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@Component(modules = InvoiceEditActivityModule.class)
@ModuleScope
@RegistryModule(classKey = InvoiceEditActivity.class, module = "ok_components")
public interface InvoiceEditActivityComponent2 {
    public void inject(InvoiceEditActivity activity);
}
