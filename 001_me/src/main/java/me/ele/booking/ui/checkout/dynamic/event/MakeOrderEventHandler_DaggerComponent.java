/*
 * Declares the component contract whose inject method fills a MakeOrderEventHandler's dependencies
 * from MakeOrderEventHandler_DaggerModule.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = MakeOrderEventHandler_DaggerModule.class)
@RegistryModule(classKey = MakeOrderEventHandler.class, module = "ok_components")
@OKComponentMarker
public interface MakeOrderEventHandler_DaggerComponent {
    void inject(MakeOrderEventHandler makeOrderEventHandler);
}
