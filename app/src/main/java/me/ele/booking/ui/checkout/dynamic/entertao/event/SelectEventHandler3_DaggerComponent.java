/*
 * Declares the Dagger component that injects a SelectEventHandler3 from
 * SelectEventHandler3_DaggerModule, registered under "ok_components" keyed by the handler class.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@OKComponentMarker
@RegistryModule(module = "ok_components", classKey = SelectEventHandler3.class)
@Component(modules = SelectEventHandler3_DaggerModule.class)
public interface SelectEventHandler3_DaggerComponent {
    void inject(SelectEventHandler3 SelectEventHandler3);
}
