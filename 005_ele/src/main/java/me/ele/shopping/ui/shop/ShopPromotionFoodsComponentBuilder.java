/*
 * Registered builder factory for ShopPromotionFoodsActivity: from a weak reference to the activity
 * it returns a provider whose component() builds a ShopPromotionFoodsComponent around a new
 * ShopPromotionFoodsModule.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilderFactory;
import me.ele.ComponentProvider;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = ShopPromotionFoodsActivity.class)
public class ShopPromotionFoodsComponentBuilder implements ComponentBuilderFactory<Activity, ShopPromotionFoodsComponent, ShopPromotionFoodsModule> {

    @Override
    public ComponentProvider<ShopPromotionFoodsComponent, ShopPromotionFoodsModule> createBuilderProvider(final WeakReference<Activity> activityRef) {
        return new ComponentProvider<ShopPromotionFoodsComponent, ShopPromotionFoodsModule>() {
            @Override
            public ShopPromotionFoodsComponent component() {
                // module() is called for each component, so each component gets its own module and
                // its own ServiceLocator lookup.
                return ShopPromotionFoodsComponentImpl.builder()
                        .setModule(this.module())
                        .build();
            }

            @Override
            public ShopPromotionFoodsModule module() {
                // activityRef.get() yields null after the Activity is collected, and that null is
                // passed through.
                return new ShopPromotionFoodsModule(activityRef.get());
            }

        };
    }

}
