/*
 * Declares the Dagger component for WMGeneralReloadEventHandler: inject fills a handler's fields
 * from WMGeneralReloadEventHandler_DaggerModule, which needs an Application and so must be
 * supplied.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@OKComponentMarker
@RegistryModule(classKey = WMGeneralReloadEventHandler.class, module = "ok_components")
@Component(modules = {WMGeneralReloadEventHandler_DaggerModule.class})
public interface WMGeneralReloadEventHandler_DaggerComponent {
    void inject(WMGeneralReloadEventHandler wMGeneralReloadEventHandler);
}
