/*
 * Dagger component that injects TabSwitchEventHandler through TabSwitchEventHandler_DaggerModule,
 * registered in the ok_components registry keyed by that handler class.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = TabSwitchEventHandler_DaggerModule.class)
@OKComponentMarker
@RegistryModule(classKey = TabSwitchEventHandler.class, module = "ok_components")
public interface TabSwitchEventHandler_DaggerComponent {
    void inject(TabSwitchEventHandler service);
}
