/*
 * Declares the fragment-scoped injector for ShopInfoFragment, built from FragmentModule and
 * registered under ok_components.
 */
package me.ele.shopping.ui.shop.classic;

import dagger.Component;

import me.ele.FragmentScope;
import me.ele.registry.ComponentRegistration;

@FragmentScope
@Component(modules = {FragmentModule.class})
@ComponentRegistration(name = "ok_components", target = ShopInfoFragment.class)
public interface ShopInfoFragmentComponent {

    void inject(ShopInfoFragment fragment);

}
