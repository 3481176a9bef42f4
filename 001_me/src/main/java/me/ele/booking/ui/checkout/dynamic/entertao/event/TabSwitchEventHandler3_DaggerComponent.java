/*
 * Declares the Dagger component registered under "ok_components" for TabSwitchEventHandler3, built
 * from TabSwitchEventHandler3_DaggerModule; its one method injects fields into a handler that
 * already exists.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@OKComponentMarker
@RegistryModule(module = "ok_components", classKey = TabSwitchEventHandler3.class)
@Component(modules = TabSwitchEventHandler3_DaggerModule.class)
public interface TabSwitchEventHandler3_DaggerComponent {
    void inject(TabSwitchEventHandler3 TabSwitchEventHandler3);
}
