/*
 * Declares a fragment-scoped Dagger component, built from OrderGotRejectedAlertModule, that
 * injects OrderGotRejectedAlert and is registered for that target.
 */
package me.ele.shopping.ui.home;

import dagger.Component;

import me.ele.ComponentRegistry;
import me.ele.FragmentScope;

@ComponentRegistry.ComponentRegistration(name = "ok_components", target = OrderGotRejectedAlert.class)
@FragmentScope
@Component(modules = OrderGotRejectedAlertModule.class)
public interface OrderGotRejectedAlertComponent2 {
    void inject(OrderGotRejectedAlert orderGotRejectedAlert);
}
