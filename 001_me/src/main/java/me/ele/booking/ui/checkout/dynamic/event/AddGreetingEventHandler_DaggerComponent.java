/*
 * Dagger component built from AddGreetingEventHandler_DaggerModule and registered under the
 * handler class in the ok_components registry.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = AddGreetingEventHandler_DaggerModule.class)
@OKComponentMarker
@RegistryModule(classKey = AddGreetingEventHandler.class, module = "ok_components")
public interface AddGreetingEventHandler_DaggerComponent {

  /**
   * Fills the given handler's injectable members from this component's bindings.
   */
  void inject(AddGreetingEventHandler addGreetingEventHandler);

}
