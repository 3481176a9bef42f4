/*
 * Registers, under the component-builders group for ShopInfoFragment, a factory that builds a
 * ShopInfoFragmentComponent from a weakly held fragment. Each createComponent call creates a new
 * FragmentModule and a new component from it.
 */
package me.ele.shopping.ui.shop.classic;

import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = ShopInfoFragment.class)
public class ShopInfoComponentBuilder implements
        ComponentBuilderFactory<Fragment, ShopInfoFragmentComponent, FragmentModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Fragment> fragmentRef) {
        return new ComponentBuilder<ShopInfoFragmentComponent, FragmentModule>() {
            @Override
            public ShopInfoFragmentComponent createComponent() {
                return DaggerShopInfoFragmentComponent.builder().setModule(createModule()).build();
            }

            @Override
            public FragmentModule createModule() {
                // The weak reference is read only here; if the fragment has been collected, the
                // module receives null.
                return new FragmentModule(fragmentRef.get());
            }
        };
    }
}
