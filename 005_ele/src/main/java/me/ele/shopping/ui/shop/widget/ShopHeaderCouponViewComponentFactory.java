/*
 * Registers a component builder factory for ShopHeaderCouponView. Each dagger() call creates a
 * fresh module from the weakly referenced Application, and build() feeds that module to the Dagger
 * builder. getModule() and getComponent() also call through, so no module or component is ever
 * reused.
 */
package me.ele.shopping.ui.shop.widget;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = ShopHeaderCouponView.class)
public class ShopHeaderCouponViewComponentFactory implements ComponentBuilderFactory<Application, ShopHeaderCouponViewComponent, ShopHeaderCouponViewModule> {
    @Override
    public ComponentBuilder<ShopHeaderCouponViewComponent, ShopHeaderCouponViewModule> createBuilder(final WeakReference<Application> app) {
        return new ComponentBuilder<ShopHeaderCouponViewComponent, ShopHeaderCouponViewModule>() {
            @Override
            public ShopHeaderCouponViewComponent build() {
                return DaggerShopHeaderCouponViewComponent.builder().shopHeaderCouponView_DaggerModule(dagger()).build();
            }

            @Override
            public Object getModule() {
                return dagger();
            }

            @Override
            public ShopHeaderCouponViewModule dagger() {
                // If the weak reference has been cleared, get() returns null, and that null is
                // what reaches the module constructor.
                return new ShopHeaderCouponViewModule((Application) app.get());
            }

            @Override
            public Object getComponent() {
                return build();
            }
        };
    }
}
