/*
 * Declares the Dagger component, scoped with ComponentScope and registered under ok_components for
 * ShopViewHolder, that injects a holder from a ShopViewHolderModule; DaggerShopViewHolderComponent
 * implements it.
 */
package me.ele.shopping.ui.home;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = ShopViewHolderModule.class)
@ComponentScope
@ComponentRegistration(registry = "ok_components", component = ShopViewHolder.class)
public interface ShopViewHolderComponent {
    void inject(ShopViewHolder interestedShopViewHolder);
}
