/*
 * Declares the activity-scoped injection graph for ChoiceShopActivity, built from
 * ChoiceShopActivityModule and registered under "ok_components".
 */
package me.ele.shopping.ui.shop.choice;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@ActivityScope
@ComponentRegistration(name = "ok_components", target = ChoiceShopActivity.class)
@Component(modules = {ChoiceShopActivityModule.class})
public interface ChoiceShopComponent {
    void inject(ChoiceShopActivity activity);
}
