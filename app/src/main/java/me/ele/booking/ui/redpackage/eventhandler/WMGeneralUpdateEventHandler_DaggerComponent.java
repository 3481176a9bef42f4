/*
 * Declares the Dagger component for WMGeneralUpdateEventHandler: inject fills a handler's fields
 * from WMGeneralUpdateEventHandler_DaggerModule, which takes an Application and must be supplied.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@OKComponentMarker
@RegistryModule(classKey = WMGeneralUpdateEventHandler.class, module = "ok_components")
@Component(modules = {WMGeneralUpdateEventHandler_DaggerModule.class})
public interface WMGeneralUpdateEventHandler_DaggerComponent {
    void inject(WMGeneralUpdateEventHandler wMGeneralUpdateEventHandler);
}
