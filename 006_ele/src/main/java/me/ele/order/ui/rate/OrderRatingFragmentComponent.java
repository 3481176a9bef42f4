/*
 * Dagger component, fragment-scoped and built from RatingModule, registered for
 * OrderRatingFragment; inject fills the fragment's fields.
 */
package me.ele.order.ui.rate;

import dagger.Component;

import me.ele.FragmentScope;
import me.ele.rc.ComponentRegistration;

@FragmentScope
@Component(modules = RatingModule.class)
@ComponentRegistration(name = "ok_components", target = OrderRatingFragment.class)
public interface OrderRatingFragmentComponent {
    void inject(OrderRatingFragment fragment);
}
