/*
 * Registered builder factory that creates ShopOptionsMenuComponent instances for
 * ShopOptionsMenuDelegate. createModule wraps the weakly held activity in a ShopOptionsMenuModule,
 * and build passes that module to DaggerShopOptionsMenuComponent, whose builder rejects a null
 * module.
 */
package me.ele.shopping.ui.shop.view;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders",target = ShopOptionsMenuDelegate.class)
public class ShopOptionsMenuComponentBuilderFactory implements ComponentBuilderFactory<Activity, ShopOptionsMenuComponent, ShopOptionsMenuModule> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Activity> activity) {
        return new ComponentBuilder<ShopOptionsMenuComponent, ShopOptionsMenuModule>() {
            @Override
            public ShopOptionsMenuComponent build() {
                return DaggerShopOptionsMenuComponent.builder().setShopOptionsMenuDelegateModule(createModule()).build();
            }

            @Override
            public ShopOptionsMenuModule createModule() {
                // The activity is dereferenced only at this point, so a collected activity gives
                // null here and the module is built with null.
                return new ShopOptionsMenuModule(activity.get());
            }
        };
    }
}
