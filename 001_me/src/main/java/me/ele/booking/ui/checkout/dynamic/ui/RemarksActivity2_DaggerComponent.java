/*
 * Dagger component that fills RemarksActivity2's injected members from the bindings in
 * RemarksActivity2_DaggerModule.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@OKComponentMarker
@RegistryModule(classKey = RemarksActivity2.class, module = "ok_components")
@Component(modules = RemarksActivity2_DaggerModule.class)
public interface RemarksActivity2_DaggerComponent {
    /**
     * Takes an existing activity instance and sets its injected members in place.
     */
    void inject(RemarksActivity2 target);
}
