/*
 * Dependency graph over CartModule; its single inject method fills the ShopService field of a
 * CartViewPresenter.
 */
package me.ele.shopping.ui.cart;

import dagger.Component;

import me.ele.ComponentRegistry.ComponentRegistration;
import me.ele.ComponentScope;

@ComponentScope
@Component(modules = CartModule.class)
@ComponentRegistration(name = "ok_components", target = CartViewPresenter.class)
public interface CartComponent {

    void inject(CartViewPresenter presenter);
}
