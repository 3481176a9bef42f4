/*
 * Supplies, for BuyNearbyActivity, a ComponentBuilder that turns a weakly held Activity into a
 * BuyNearbyModule and then into a Dagger component through DaggerBuyNearbyComponent.
 * buildComponent calls createModule itself, so each build gets a new module.
 */
package me.ele.shopping.ui.food;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = BuyNearbyActivity.class)
public class BuyNearbyComponentBuilderFactory implements
        ComponentBuilderFactory<Activity, BuyNearbyComponent, BuyNearbyModule> {

    public ComponentBuilder newComponentBuilder(final WeakReference<Activity> activityRef) {
        return new ComponentBuilder<BuyNearbyComponent, BuyNearbyModule>() {
            @Override
            public BuyNearbyModule createModule() {
                // The weak reference is read when the module is made; if the activity has been
                // collected by then, the module receives null.
                return new BuyNearbyModule(activityRef.get());
            }

            @Override
            public BuyNearbyComponent buildComponent() {
                return DaggerBuyNearbyComponent.builder()
                        .setModule(createModule())
                        .build();
            }
        };
    }
}
