/*
 * Registers, keyed by the item-view type, a factory of component builders. Each builder creates a
 * new module from the weakly held Application and returns either the module alone or the component
 * built around it.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", type = ShopCouponItemView.class)
public class ShopCouponItemViewComponentBuilderProvider implements ComponentBuilderFactory<Application, ShopCouponItemViewComponent, ShopCouponItemViewModule> {
    public ComponentBuilder newBuilder(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<ShopCouponItemViewComponent, ShopCouponItemViewModule>() {
            public Object createModuleOrBuild() {
                return createModule();
            }

            public Object buildAny() {
                return build();
            }

            public ShopCouponItemViewComponent build() {
                // A new module is created per build, so separately built components never share
                // one.
                return DaggerShopCouponItemViewComponent.builder().setModule(createModule()).build();
            }

            public ShopCouponItemViewModule createModule() {
                // WeakReference.get returns null after the Application is collected, and the
                // module would then be given null.
                return new ShopCouponItemViewModule((Application) applicationRef.get());
            }
        };
    }
}
