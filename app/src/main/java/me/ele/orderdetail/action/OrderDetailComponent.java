/*
 * Dagger component in ServiceScope that fills a RemindOrderHandler's dependencies using bindings
 * from OrderDetailModule.
 */
package me.ele.orderdetail.action;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@RegistryModule(classKey = RemindOrderHandler.class, module = "ok_components")
@Component(modules = {
        OrderDetailModule.class
})
public interface OrderDetailComponent {
        // Dagger sets the handler's injected members when this is called.
        public void inject(RemindOrderHandler handler);
}
