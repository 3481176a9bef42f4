/*
 * Declares the injection component for report view holders, built from ShopInfoModule; its single
 * inject method fills a holder's fields from that module's provisions.
 */
package me.ele.shopping.ui.shop.info;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(
        modules = {
                ShopInfoModule.class,
        }
)
@ComponentScope
@ComponentRegistration(name = "ok_components", type = ShopInfoViewHolder.ReportViewHolder.class)
public interface ShopInfoComponent {

    void inject(ShopInfoViewHolder.ReportViewHolder holder);
}
