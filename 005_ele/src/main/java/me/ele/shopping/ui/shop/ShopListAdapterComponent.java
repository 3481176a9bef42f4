/*
 * Component-scoped interface built from AppServiceModule and registered for ShopListAdapter. Its
 * single method fills an adapter's injected fields.
 */
package me.ele.shopping.ui.shop;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = AppServiceModule.class)
@ComponentScope
@ComponentRegistration(group = "ok_components", target = ShopListAdapter.class)
public interface ShopListAdapterComponent {

    void inject(ShopListAdapter target);
}
