/*
 * Registers, under the ok_component_builders key, a factory that builds an
 * OrderGotRejectedAlertComponent2 for a Fragment. createBuilder captures a weak reference to the
 * fragment. buildModule dereferences it to make a new module, and buildComponent feeds that module
 * through OrderGotRejectedAlertComponent's builder.
 */
package me.ele.shopping.ui.home;

import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(registry = "ok_component_builders", component = OrderGotRejectedAlert.class)
public class OrderGotRejectedAlertComponentBuilder
        implements ComponentBuilderFactory<Fragment, OrderGotRejectedAlertComponent2, OrderGotRejectedAlertModule> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Fragment> fragmentRef) {
        return new ComponentBuilder<OrderGotRejectedAlertComponent2, OrderGotRejectedAlertModule>() {
            @Override
            public OrderGotRejectedAlertComponent2 buildComponent() {
                // Each call creates a fresh module and component; nothing is kept between calls.
                return OrderGotRejectedAlertComponent.builder().setModule(buildModule()).build();
            }

            @Override
            public OrderGotRejectedAlertModule buildModule() {
                // If the fragment has been collected, get() returns null and null is passed to the
                // module constructor.
                return new OrderGotRejectedAlertModule(fragmentRef.get());
            }
        };
    }
}
