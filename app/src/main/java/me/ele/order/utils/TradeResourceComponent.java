/*
 * Dagger component built from TradeResourceModule and registered under the TradeResourceManager
 * key; injectMembers fills that manager's injected address and order services.
 */
package me.ele.order.utils;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@RegistryModule(classKey = TradeResourceManager.class, module = "ok_components")
@Component(modules = {TradeResourceModule.class})
public interface TradeResourceComponent {
    public void injectMembers(TradeResourceManager manager);
}
