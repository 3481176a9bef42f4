/*
 * Declares the Dagger component contract that injects MakeOrderEventHandler3 from
 * MakeOrderEventHandler3_DaggerModule, and registers it for that class under "ok_components".
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = MakeOrderEventHandler3.class, module = "ok_components")
@Component(modules = {MakeOrderEventHandler3_DaggerModule.class})
@OKComponentMarker
public interface MakeOrderEventHandler3_DaggerComponent {
    void inject(MakeOrderEventHandler3 makeOrderEventHandler3);
}
