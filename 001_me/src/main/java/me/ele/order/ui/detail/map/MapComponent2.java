/*
 * Dagger component that fills OrderMapController's @Inject fields from OrderBizModule, and is
 * registered under that controller's class key.
 */
package me.ele.order.ui.detail.map;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@RegistryModule(classKey = OrderMapController.class, module = "ok_components")
@Component(modules = OrderBizModule.class)
public interface MapComponent2 {

    void inject(OrderMapController controller);

}
