/*
 * Dagger component interface for OrderPindanViewHolder, built from OrderPindanModule and
 * registered under "ok_components" with ServiceScope.
 */
package me.ele.order.ui.detail.adapter;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@Component(modules = {OrderPindanModule.class})
@RegistryModule(classKey = OrderPindanViewHolder.class, module = "ok_components")
@ServiceScope
public interface OrderPindanViewHolderComponent {

    void inject(OrderPindanViewHolder holder);
}
