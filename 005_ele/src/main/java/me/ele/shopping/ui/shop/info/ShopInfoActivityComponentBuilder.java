/*
 * Registered factory that holds a weak reference to an Activity and returns a ComponentBuilder.
 * Each build makes a fresh ShopInfoActivityModule and hands it to
 * DaggerShopInfoActivityComponent's builder.
 */
package me.ele.shopping.ui.shop.info;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = ShopInfoActivity.class)
public class ShopInfoActivityComponentBuilder implements ComponentBuilderFactory<Activity, ShopInfoActivityComponent, ShopInfoActivityModule> {

    @Override
    public ComponentBuilder newBuilder(final WeakReference<Activity> reference) {
        return new ComponentBuilder<ShopInfoActivityComponent, ShopInfoActivityModule>() {
            @Override
            public ShopInfoActivityComponent build() {
                return DaggerShopInfoActivityComponent
                        .builder()
                        .shopInfoActivityModule(createModule())
                        .build();
            }

            @Override
            public ShopInfoActivityModule createModule() {
                // The activity is fetched from the weak reference at build time. If it has been
                // collected, null is passed to the module and on to ServiceLocator.of.
                return new ShopInfoActivityModule(reference.get());
            }
        };
    }
}
