/*
 * Registered builder factory for ShopImagesDisplayActivity: given a weak reference to the
 * activity, it returns a provider whose component() builds a ShopImagesDisplayComponent from a
 * ShopImagesModule made for that activity.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilderFactory;
import me.ele.ComponentProvider;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = ShopImagesDisplayActivity.class)
public class ShopImagesComponentBuilder implements ComponentBuilderFactory<Activity, ShopImagesDisplayComponent, ShopImagesModule> {

    @Override
    public ComponentProvider<ShopImagesDisplayComponent, ShopImagesModule> createBuilderProvider(final WeakReference<Activity> activityRef) {
        return new ComponentProvider<ShopImagesDisplayComponent, ShopImagesModule>() {
            @Override
            public ShopImagesDisplayComponent component() {
                // Calls module() each time, so every component gets a fresh module.
                return ShopImagesDisplayComponentImpl.builder()
                        .setModule(this.module())
                        .build();
            }

            @Override
            public ShopImagesModule module() {
                // activityRef.get() returns null once the Activity has been collected, and that
                // null reaches the module as is.
                return new ShopImagesModule(activityRef.get());
            }

        };
    }

}
