/*
 * Dagger component interface that uses OrderDetailModule in service scope to fill an
 * OrderActionHandler's fields, registered under that handler's class.
 */
package me.ele.order.ui.detail.adapter;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = OrderActionHandler.class, module = "ok_components")
@Component(modules = OrderDetailModule.class)
@ServiceScope
public interface OrderActionComponent2 {

    void inject(OrderActionHandler handler);

}
