/*
 * Declares the fragment-scoped injection graph for ChoiceShopRatingFragment, built from
 * ChoiceShopRatingModule and registered under "ok_components".
 */
package me.ele.shopping.ui.shop.choice;

import dagger.Component;

import me.ele.FragmentScope;
import me.ele.registry.ComponentRegistration;

@FragmentScope
@ComponentRegistration(name = "ok_components", target = ChoiceShopRatingFragment.class)
@Component(modules = {ChoiceShopRatingModule.class})
public interface ChoiceShopRatingComponent {
    void inject(ChoiceShopRatingFragment fragment);
}
