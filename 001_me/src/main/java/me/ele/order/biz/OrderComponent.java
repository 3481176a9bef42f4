/*
 * Dagger component built from OrderModule, whose single method injects services into an
 * OrderDataSource.
 */
package me.ele.order.biz;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@Component(modules = OrderModule.class)
@RegistryModule(classKey = OrderDataSource.class, module = "ok_components")
public interface OrderComponent {

    void inject(OrderDataSource target);

}
