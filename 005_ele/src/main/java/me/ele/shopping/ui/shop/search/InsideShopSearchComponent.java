/*
 * Activity-scoped Dagger component built from InsideShopSearchModule. Its single method fills an
 * InsideShopSearchActivity's injected fields.
 */
package me.ele.shopping.ui.shop.search;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@ActivityScope
@ComponentRegistration(target = InsideShopSearchActivity.class, name = "ok_components")
@Component(modules = InsideShopSearchModule.class)
public interface InsideShopSearchComponent {
    void inject(InsideShopSearchActivity target);
}
