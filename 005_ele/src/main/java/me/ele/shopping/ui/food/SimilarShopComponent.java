/*
 * Activity-scoped injection graph over SimilarShopModule and registered under "ok_components" for
 * SimilarShopActivity; its single method fills that activity's injected fields.
 */
package me.ele.shopping.ui.food;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = SimilarShopModule.class)
@ActivityScope
@ComponentRegistration(name = "ok_components", type = SimilarShopActivity.class)
public interface SimilarShopComponent {
    void inject(SimilarShopActivity similarShopActivity);
}
