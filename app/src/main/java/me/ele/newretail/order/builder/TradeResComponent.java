/*
 * Dagger component with one injection point for TradeResManager, built from TradeResModule and
 * registered under the ok_components module key.
 */
package me.ele.newretail.order.builder;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@Component(
        modules = {TradeResModule.class}
)
@RegistryModule(
        classKey = TradeResManager.class,
        module = "ok_components"
)
public interface TradeResComponent {
    void inject(TradeResManager resManager);
}
