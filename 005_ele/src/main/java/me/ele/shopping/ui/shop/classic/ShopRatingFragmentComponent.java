/*
 * Declares the fragment-scoped component that injects ShopRatingFragment using ShopRatingModule,
 * registered under the components group for that fragment.
 */
package me.ele.shopping.ui.shop.classic;

import dagger.Component;

import me.ele.FragmentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = {ShopRatingModule.class})
@FragmentScope
@ComponentRegistration(group = "ok_components", target = ShopRatingFragment.class)
public interface ShopRatingFragmentComponent {
    void inject(ShopRatingFragment fragment);
}
