/*
 * Declares the component contract for injecting WMGeneralAdjustEventHandler from its module and
 * registers it under that handler class in the "ok_components" registry.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = WMGeneralAdjustEventHandler_DaggerModule.class)
@OKComponentMarker
@RegistryModule(classKey = WMGeneralAdjustEventHandler.class, module = "ok_components")
public interface WMGeneralAdjustEventHandler_DaggerComponent {
    void inject(WMGeneralAdjustEventHandler wMGeneralAdjustEventHandler);
}
