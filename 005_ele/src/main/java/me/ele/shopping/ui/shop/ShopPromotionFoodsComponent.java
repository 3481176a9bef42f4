/*
 * Activity-scoped Dagger component built from ShopPromotionFoodsModule and registered for
 * ShopPromotionFoodsActivity; inject fills that activity's fields.
 */
package me.ele.shopping.ui.shop;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@ActivityScope
@Component(
        modules = {
                ShopPromotionFoodsModule.class
        }
)
@ComponentRegistration(name = "ok_components", target = ShopPromotionFoodsActivity.class)
public interface ShopPromotionFoodsComponent {

    void inject(ShopPromotionFoodsActivity activity);

}
