/*
 * Dagger component whose single inject method fills an InvoicesRouter from
 * InvoicesRouter_DaggerModule, registered in "ok_components" under InvoicesRouter.
 */
package me.ele.booking.ui.checkout.dynamic.route;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = {InvoicesRouter_DaggerModule.class})
@OKComponentMarker
@RegistryModule(classKey = InvoicesRouter.class, module = "ok_components")
public interface InvoicesRouter_DaggerComponent {
    void inject(InvoicesRouter router);
}
