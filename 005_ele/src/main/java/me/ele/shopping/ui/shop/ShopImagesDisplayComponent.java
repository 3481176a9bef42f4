/*
 * Dagger component scoped to one activity, building its graph from ShopImagesModule and injecting
 * fields of ShopImagesDisplayActivity.
 */
package me.ele.shopping.ui.shop;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = ShopImagesModule.class)
@ActivityScope
@ComponentRegistration(group = "ok_components", target = ShopImagesDisplayActivity.class)
public interface ShopImagesDisplayComponent {
    void inject(ShopImagesDisplayActivity activity);
}
