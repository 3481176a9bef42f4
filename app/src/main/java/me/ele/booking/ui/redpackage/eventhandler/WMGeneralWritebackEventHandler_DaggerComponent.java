/*
 * Declares the Dagger component for WMGeneralWritebackEventHandler, wired only from its
 * DaggerModule and registered under that handler's class key in ok_components; inject() fills a
 * handler instance's fields.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(
        modules = {
                WMGeneralWritebackEventHandler_DaggerModule.class
        }
)
@OKComponentMarker
@RegistryModule(classKey = WMGeneralWritebackEventHandler.class, module = "ok_components")
public interface WMGeneralWritebackEventHandler_DaggerComponent{

    void inject(WMGeneralWritebackEventHandler instance);
}
