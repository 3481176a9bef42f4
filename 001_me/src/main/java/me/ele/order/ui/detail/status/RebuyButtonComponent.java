/*
 * Declares the injection entry point for RebuyButton, built from RebuyButtonModule and registered
 * under "ok_components" with RebuyButton as key.
 */
package me.ele.order.ui.detail.status;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@Component(modules = RebuyButtonModule.class)
@ServiceScope
@RegistryModule(module = "ok_components", classKey = RebuyButton.class)
public interface RebuyButtonComponent {
    void injectMembers(RebuyButton rebuyButton);
}
