/*
 * Declares a Dagger component, built from DirectPayHelper2_DaggerModule, that injects dependencies
 * into DirectPayHelper2 and is registered under that class key.
 */
package me.ele.booking.ui.checkout.dynamic.event.helper;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = {DirectPayHelper2_DaggerModule.class})
@RegistryModule(classKey = DirectPayHelper2.class, module = "ok_components")
@OKComponentMarker
public interface DirectPayHelper2_DaggerComponent {
    void inject(DirectPayHelper2 directPayHelper2);
}
