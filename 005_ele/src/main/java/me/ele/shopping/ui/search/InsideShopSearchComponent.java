/*
 * Dagger component that injects InsideShopSearchLayout from SearchModule, scoped per fragment and
 * registered by name for that layout type.
 */
package me.ele.shopping.ui.search;

import dagger.Component;

import me.ele.FragmentScope;
import me.ele.registry.ComponentRegistration;

@FragmentScope
@Component(modules = {SearchModule.class})
@ComponentRegistration(name = "ok_components", type = InsideShopSearchLayout.class)
public interface InsideShopSearchComponent {

    void inject(InsideShopSearchLayout view);

}
