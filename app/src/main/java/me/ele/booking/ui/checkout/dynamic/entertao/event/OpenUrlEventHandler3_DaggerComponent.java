/*
 * Declares the Dagger component that injects an OpenUrlEventHandler3 from
 * OpenUrlEventHandler3_DaggerModule, and registers it under "ok_components" keyed by the handler
 * class.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@OKComponentMarker
@RegistryModule(module = "ok_components", classKey = OpenUrlEventHandler3.class)
@Component(modules = OpenUrlEventHandler3_DaggerModule.class)
public interface OpenUrlEventHandler3_DaggerComponent {
    void inject(OpenUrlEventHandler3 OpenUrlEventHandler3);
}
