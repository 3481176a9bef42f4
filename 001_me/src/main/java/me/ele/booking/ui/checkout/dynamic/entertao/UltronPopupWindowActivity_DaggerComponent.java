/*
 * Declares the one injection entry point for UltronPopupWindowActivity, built from the module
 * named in @Component and registered under the activity class in the "ok_components" registry.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_components", classKey = UltronPopupWindowActivity.class)
@Component(modules = {UltronPopupWindowActivity_DaggerModule.class})
@OKComponentMarker
public interface UltronPopupWindowActivity_DaggerComponent {
    void inject(UltronPopupWindowActivity ultronPopupWindowActivity);
}
