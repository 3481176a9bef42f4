/*
 * Dagger component, with its own component scope, that injects a BoomCheapFoodLayout from
 * BoomCheapFoodModule and is registered under the ok_components group.
 */
package me.ele.shopping.ui.home.cell.entrance;

import dagger.Component;

import me.ele.ComponentScope;

import me.ele.registry.ComponentRegistration;

@ComponentScope
@Component(modules = BoomCheapFoodModule.class)
@ComponentRegistration(group = "ok_components", target = BoomCheapFoodLayout.class)
public interface BoomCheapFoodComponent {
    void inject(BoomCheapFoodLayout boomCheapFoodLayout);
}
