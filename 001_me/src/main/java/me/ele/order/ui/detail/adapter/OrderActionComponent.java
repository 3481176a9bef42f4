/*
 * Dagger component built from OrderModule that fills in an OrderActionView's fields, registered
 * under the ok_components key for that view class.
 */
package me.ele.order.ui.detail.adapter;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_components", classKey = OrderActionView.class)
@Component(modules = OrderModule.class)
@ServiceScope
public interface OrderActionComponent {
    void inject(OrderActionView orderActionView);
}
