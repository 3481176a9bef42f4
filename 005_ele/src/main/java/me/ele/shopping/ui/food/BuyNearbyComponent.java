/*
 * Activity-scoped injection graph built from BuyNearbyModule and registered under "ok_components"
 * for BuyNearbyActivity; its single entry point fills that activity's fields.
 */
package me.ele.shopping.ui.food;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = BuyNearbyModule.class)
@ActivityScope
@ComponentRegistration(name = "ok_components", type = BuyNearbyActivity.class)
public interface BuyNearbyComponent {
    void inject(BuyNearbyActivity buyNearbyActivity);
}
