/*
 * Dagger component interface, scoped to FragmentScope and registered for PindanRoute, whose single
 * method injects a route's fields from PindanModule.
 */
package me.ele.booking.route;

import dagger.Component;

import me.ele.FragmentScope;
import me.ele.registry.ComponentRegistration;

@FragmentScope
@Component(modules = {PindanModule.class})
@ComponentRegistration(key = "ok_components", target = PindanRoute.class)
public interface PindanComponent {

    void injectPindan(PindanRoute pindanRoute);

}
