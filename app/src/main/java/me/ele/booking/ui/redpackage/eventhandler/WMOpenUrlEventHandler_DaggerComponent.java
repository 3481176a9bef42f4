/*
 * Declares the Dagger component for WMOpenUrlEventHandler, wired only from its DaggerModule and
 * registered under that handler's class key in ok_components; inject() fills a handler's fields.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(
        modules = {
                WMOpenUrlEventHandler_DaggerModule.class
        }
)
@OKComponentMarker
@RegistryModule(classKey = WMOpenUrlEventHandler.class, module = "ok_components")
public interface WMOpenUrlEventHandler_DaggerComponent {

    void inject(WMOpenUrlEventHandler instance);
}
