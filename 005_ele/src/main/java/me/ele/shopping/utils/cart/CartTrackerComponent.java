/*
 * Dagger component for CartTracker, built from CartTrackerModule and registered in the
 * ok_components group.
 */
package me.ele.shopping.utils.cart;

import dagger.Component;

import me.ele.FragmentScope;
import me.ele.registry.ComponentRegistration;

@FragmentScope
@Component(modules = CartTrackerModule.class)
@ComponentRegistration(group = "ok_components", target = CartTracker.class)
public interface CartTrackerComponent {
    void inject(CartTracker instance);
}
