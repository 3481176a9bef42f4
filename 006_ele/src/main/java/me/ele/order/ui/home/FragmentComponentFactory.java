/*
 * Registers, for OrdersFragment, a builder factory. The builder wraps the weakly held Fragment in
 * a new OrdersFragmentModule and passes it to DaggerOrdersFragmentComponent, so every build() call
 * creates a new module and component.
 */
package me.ele.order.ui.home;

import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(kind = "ok_component_builders", target = OrdersFragment.class)
public class FragmentComponentFactory implements ComponentBuilderFactory<Fragment, OrdersFragmentComponent, OrdersFragmentModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Fragment> fragmentRef) {
        return new ComponentBuilder<OrdersFragmentComponent, OrdersFragmentModule>() {

            @Override
            public OrdersFragmentModule createModule() {
                // The Fragment is read from the weak reference only when the module is made; if it
                // has been collected, null reaches the module constructor.
                return new OrdersFragmentModule(fragmentRef.get());
            }

            @Override
            public OrdersFragmentComponent build() {
                return DaggerOrdersFragmentComponent.builder().setModule(createModule()).build();
            }
        };
    }
}
