/*
 * Declares the injector that fills an OpenUrlEventHandler from OpenUrlEventHandler_DaggerModule,
 * registered under "ok_components" with that handler class as the key.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = OpenUrlEventHandler_DaggerModule.class)
@OKComponentMarker
@RegistryModule(classKey = OpenUrlEventHandler.class, module = "ok_components")
public interface OpenUrlEventHandler_DaggerComponent {


    void inject(OpenUrlEventHandler target);
}
