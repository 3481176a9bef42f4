/*
 * Declares the component that injects a TyingProductView from TyingProductViewModule, registered
 * under the "ok_components" key for that view.
 */
package me.ele.booking.ui.checkout.view;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = TyingProductViewModule.class)
@ComponentScope
@ComponentRegistration(target = TyingProductView.class, key = "ok_components")
public interface TyingProductViewComponent {
    void inject(TyingProductView view);
}
