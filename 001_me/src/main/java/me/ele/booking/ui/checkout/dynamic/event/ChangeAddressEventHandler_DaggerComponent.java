/*
 * Dagger component built from ChangeAddressEventHandler_DaggerModule and registered under the
 * handler class in the ok_components registry.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = ChangeAddressEventHandler_DaggerModule.class)
@OKComponentMarker
@RegistryModule(classKey = ChangeAddressEventHandler.class, module = "ok_components")
public interface ChangeAddressEventHandler_DaggerComponent {

  /**
   * Fills the given handler's injectable members from this component's bindings.
   */
  void inject(ChangeAddressEventHandler changeAddressEventHandler);

}
