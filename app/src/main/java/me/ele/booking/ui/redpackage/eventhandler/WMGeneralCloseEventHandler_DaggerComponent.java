/*
 * Declares the Dagger component for WMGeneralCloseEventHandler: inject fills a handler's fields
 * from WMGeneralCloseEventHandler_DaggerModule, which has no no-argument constructor and so must
 * be supplied when building.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@OKComponentMarker
@RegistryModule(classKey = WMGeneralCloseEventHandler.class, module = "ok_components")
@Component(modules = {WMGeneralCloseEventHandler_DaggerModule.class})
public interface WMGeneralCloseEventHandler_DaggerComponent {
    void inject(WMGeneralCloseEventHandler wMGeneralCloseEventHandler);
}
