/*
 * Dagger component registered under "ok_components" for SelectEventHandler. Its inject method
 * fills a handler's fields from the bindings in SelectEventHandler_DaggerModule.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = SelectEventHandler.class, module = "ok_components")
@Component(modules = {SelectEventHandler_DaggerModule.class})
@OKComponentMarker
public interface SelectEventHandler_DaggerComponent {
    void inject(SelectEventHandler selectEventHandler);
}
