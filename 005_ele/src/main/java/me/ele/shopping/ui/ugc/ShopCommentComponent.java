/*
 * Dagger component scoped per fragment that fills a ShopCommentPage's injected fields from
 * ShopCommentModule, registered under "ok_components" for that page.
 */
package me.ele.shopping.ui.ugc;

import dagger.Component;

import me.ele.FragmentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = ShopCommentModule.class)
@FragmentScope
@ComponentRegistration(name = "ok_components", target = ShopCommentPage.class)
public interface ShopCommentComponent {
    void inject(ShopCommentPage shopCommentActivity);
}
