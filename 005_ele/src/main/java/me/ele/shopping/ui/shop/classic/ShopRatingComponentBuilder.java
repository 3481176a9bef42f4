/*
 * Registers, under the component-builders group for ShopRatingFragment, a factory that builds a
 * ShopRatingFragmentComponent from a weakly held fragment. Each createComponent call creates a new
 * ShopRatingModule and a new component from it.
 */
package me.ele.shopping.ui.shop.classic;

import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = ShopRatingFragment.class)
public class ShopRatingComponentBuilder implements
        ComponentBuilderFactory<Fragment, ShopRatingFragmentComponent, ShopRatingModule> {

    public ComponentBuilder createBuilder(final WeakReference<Fragment> fragmentRef) {
        return new ComponentBuilder<ShopRatingFragmentComponent, ShopRatingModule>() {
            @Override
            public ShopRatingFragmentComponent createComponent() {
                return DaggerShopRatingFragmentComponent.builder().setModule(createModule()).build();
            }

            @Override
            public ShopRatingModule createModule() {
                // The fragment is taken from the weak reference only when the module is made; a
                // collected fragment leaves the module with null.
                return new ShopRatingModule(fragmentRef.get());
            }
        };
    }
}
