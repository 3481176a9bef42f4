/*
 * Registers a builder factory for the coupons dialog component, keyed to ShopCouponsDialog. The
 * returned builder creates a new module from the weakly held Application each time dagger() runs.
 * build() and getComponent() therefore produce a new component with its own module on every call.
 */
package me.ele.shopping.ui.shop.widget;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = ShopCouponsDialog.class)
public class ShopCouponsDialogComponentFactory implements ComponentBuilderFactory<Application, ShopCouponsDialogComponent, ShopCouponsDialogModule> {
    @Override
    public ComponentBuilder<ShopCouponsDialogComponent, ShopCouponsDialogModule> createBuilder(final WeakReference<Application> app) {
        return new ComponentBuilder<ShopCouponsDialogComponent, ShopCouponsDialogModule>() {
            @Override
            public ShopCouponsDialogComponent build() {
                return DaggerShopCouponsDialogComponent.builder().shopCouponsDialog_DaggerModule(dagger()).build();
            }

            @Override
            public Object getModule() {
                return dagger();
            }

            @Override
            public ShopCouponsDialogModule dagger() {
                // WeakReference.get() yields null once the Application has been cleared, and that
                // null is handed to the module constructor unchanged.
                return new ShopCouponsDialogModule((Application) app.get());
            }

            @Override
            public Object getComponent() {
                // Calls build() again, so the component returned here is not shared with any
                // earlier one.
                return build();
            }
        };
    }
}
