/*
 * Declares the injection entry point for FatigueReportEventHandler, built from
 * FatigueReportEventHandler_DaggerModule and registered under the handler class in
 * "ok_components".
 */
package me.ele.booking.ui.checkout.dynamic.event;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.rc.RegistryModule;

@ComponentScope
@Component(modules = FatigueReportEventHandler_DaggerModule.class)
@RegistryModule(classKey = FatigueReportEventHandler.class, module = "ok_components")
public interface FatigueReportEventHandler_DaggerComponent {
    void inject(FatigueReportEventHandler eventHandler);

}
