/*
 * Dagger component built from CartModule that fills the injected fields of CartServiceImpl,
 * registered for that class in group ok_components.
 */
package me.ele.booking.biz.biz;

import dagger.Component;

import me.ele.ComponentRegistry.ComponentRegistration;
import me.ele.ComponentScope;

@ComponentScope
@Component(modules = {CartModule.class})
@ComponentRegistration(
        target = CartServiceImpl.class,
        group = "ok_components")
public interface CartComponent {

    void injectCartService(CartServiceImpl cartService);
}
