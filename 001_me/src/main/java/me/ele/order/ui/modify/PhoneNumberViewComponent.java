/*
 * Declares a Dagger component over PhoneNumberViewModule, registered in ok_components under
 * PhoneNumberView.class, with one inject method.
 */
package me.ele.order.ui.modify;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@Component(modules = PhoneNumberViewModule.class)
@ServiceScope
@RegistryModule(classKey = PhoneNumberView.class, module = "ok_components")
public interface PhoneNumberViewComponent {
    void inject(PhoneNumberView subject);
}
