/*
 * Dagger component interface that injects a ShopInfoViewHolder.ReportViewHolder from
 * ShopInfoAppModule. It is registered under ok_components with that holder class as target.
 */
package me.ele.shopping.ui.shop.info;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_components", target = ShopInfoViewHolder.ReportViewHolder.class)
@ComponentScope
@Component(modules = ShopInfoAppModule.class)
public interface ReportComponent {
    void inject(ShopInfoViewHolder.ReportViewHolder target);
}
