/*
 * Declares the fragment-scoped component that injects ClassicShopFragment using ClassicShopModule,
 * registered under the components group for that fragment.
 */
package me.ele.shopping.ui.shop.classic;

import dagger.Component;

import me.ele.FragmentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = {ClassicShopModule.class})
@FragmentScope
@ComponentRegistration(group = "ok_components", target = ClassicShopFragment.class)
public interface ClassicShopFragmentComponent {
    void inject(ClassicShopFragment fragment);
}
