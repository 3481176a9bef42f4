/*
 * Dagger component interface for OrderDistributionViewHolder, built from OrderDistributionModule
 * and registered under "ok_components" with ServiceScope.
 */
package me.ele.order.ui.detail.adapter;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@Component(modules = {OrderDistributionModule.class})
@RegistryModule(classKey = OrderDistributionViewHolder.class, module = "ok_components")
@ServiceScope
public interface OrderDistributionViewHolderComponent {

    void inject(OrderDistributionViewHolder holder);
}
