/*
 * Dagger component that builds from TyingSuperVIPHelper_DaggerModule and injects a
 * TyingSuperVIPHelper, keyed by that class in the "ok_components" registry.
 */
package me.ele.booking.ui.checkout.dynamic.event.helper;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = {TyingSuperVIPHelper_DaggerModule.class})
@RegistryModule(classKey = TyingSuperVIPHelper.class, module = "ok_components")
@OKComponentMarker
public interface TyingSuperVIPHelper_DaggerComponent {
    // Fills the helper's injected members from the module's bindings.
    void inject(TyingSuperVIPHelper tyingSuperVIPHelper);
}
