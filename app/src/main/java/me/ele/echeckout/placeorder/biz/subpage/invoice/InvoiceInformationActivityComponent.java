/*
 * Declares the injector that fills InvoiceInformationActivity from
 * InvoiceInformationActivityModule, scoped with ModuleScope and registered under the activity
 * class in ok_components.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

/**
 * DESC: 发票信息的component
 */
@Component(modules = InvoiceInformationActivityModule.class)
@ModuleScope
@RegistryModule(classKey = InvoiceInformationActivity.class, module = "ok_components")
public interface InvoiceInformationActivityComponent {
    public void inject(InvoiceInformationActivity activity);
}
