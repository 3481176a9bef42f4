/*
 * Fragment-scoped Dagger component built from ChoiceShopMenuModule, whose single inject method
 * fills a ChoiceShopMenuFragment's fields.
 */
package me.ele.shopping.ui.shop.choice;

import dagger.Component;

import me.ele.FragmentScope;
import me.ele.registry.ComponentRegistration;

@FragmentScope
@Component(modules = {ChoiceShopMenuModule.class})
@ComponentRegistration(target = ChoiceShopMenuFragment.class, name = "ok_components")
public interface ChoiceShopMenuComponent {

    void inject(ChoiceShopMenuFragment fragment);
}
