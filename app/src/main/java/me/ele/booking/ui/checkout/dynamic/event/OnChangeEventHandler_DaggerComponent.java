/*
 * Declares the Dagger component that uses OnChangeEventHandler_DaggerModule to inject fields into
 * an OnChangeEventHandler, annotated for lookup under ok_components.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = OnChangeEventHandler_DaggerModule.class)
@OKComponentMarker
@RegistryModule(classKey = OnChangeEventHandler.class, module = "ok_components")
public interface OnChangeEventHandler_DaggerComponent {


    void inject(OnChangeEventHandler target);
}
