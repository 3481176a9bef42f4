/*
 * Dagger component registered under "ok_components" for ChibeiFatigueReportNative; its inject
 * method fills that object's members from ChibeiFatigueReportNative_DaggerModule.
 */
package me.ele.booking.ui.checkout.dynamic.ut;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = ChibeiFatigueReportNative.class, module = "ok_components")
@Component(modules = {ChibeiFatigueReportNative_DaggerModule.class})
@OKComponentMarker
public interface ChibeiFatigueReportNative_DaggerComponent {
    void inject(ChibeiFatigueReportNative chibeiFatigueReportNative);
}
