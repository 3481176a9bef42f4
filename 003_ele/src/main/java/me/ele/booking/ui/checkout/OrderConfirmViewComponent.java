/*
 * Declares the component-scoped Dagger component that injects OrderConfirmView from
 * OrderConfirmViewModule, registered in the ok_components group.
 */
package me.ele.booking.ui.checkout;

import dagger.Component;

import me.ele.registry.ComponentRegistration;

@Component(modules = OrderConfirmViewModule.class)
@me.ele.ComponentScope
@ComponentRegistration(group = "ok_components", target = OrderConfirmView.class)
public interface OrderConfirmViewComponent {
    void inject(OrderConfirmView view);
}
