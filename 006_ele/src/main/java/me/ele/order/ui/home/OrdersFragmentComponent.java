/*
 * Declares the fragment-scoped component that fills an OrdersFragment's injected fields from
 * OrdersFragmentModule, and registers it under a component key for OrdersFragment.
 */
package me.ele.order.ui.home;

import dagger.Component;

import me.ele.FragmentScope;
import me.ele.rc.ComponentRegistration;

@FragmentScope
@Component(modules = OrdersFragmentModule.class)
@ComponentRegistration(value = "ok_components", model = OrdersFragment.class)
public interface OrdersFragmentComponent {
    void inject(OrdersFragment fragment);
}
