/*
 * Registered as the component-builder factory for ShopHeaderCouponLayout. The returned
 * ComponentProvider creates a new module from the weakly held application whenever createComponent
 * runs, then builds a component around it.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilderFactory;
import me.ele.ComponentProvider;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = ShopHeaderCouponLayout.class)
public class ShopHeaderCouponLayoutComponentFactory implements
        ComponentBuilderFactory<Application, ShopHeaderCouponLayoutComponent, ShopHeaderCouponLayoutModule> {

    @Override
    public ComponentProvider create(final WeakReference<Application> application) {
        return new ComponentProvider<ShopHeaderCouponLayoutComponent, ShopHeaderCouponLayoutModule>() {
            public ShopHeaderCouponLayoutComponent createComponent() {
                return ShopHeaderCouponLayoutComponentImpl.builder().setModule(createModule()).build();
            }
            public ShopHeaderCouponLayoutModule createModule() {
                // If the application has already been collected, get() yields null and that null
                // goes into the module constructor.
                return new ShopHeaderCouponLayoutModule(application.get());
            }
        };
    }
}
