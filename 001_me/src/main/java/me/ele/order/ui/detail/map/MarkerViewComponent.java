/*
 * Declares the service-scoped component, built from AccountModule, that fills the injected fields
 * of a MarkerView.
 */
package me.ele.order.ui.detail.map;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@Component(modules = AccountModule.class)
@RegistryModule(classKey = MarkerView.class, module = "ok_components")
public interface MarkerViewComponent {

    void inject(MarkerView markerView);
}
