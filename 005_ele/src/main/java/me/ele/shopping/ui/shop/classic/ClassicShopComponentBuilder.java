/*
 * Registers, under the component-builders group for ClassicShopFragment, a factory that turns a
 * weakly held fragment into a ClassicShopFragmentComponent. Each createComponent call builds a new
 * ClassicShopModule from the fragment, then a new component from that module.
 */
package me.ele.shopping.ui.shop.classic;

import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = ClassicShopFragment.class)
public class ClassicShopComponentBuilder implements
        ComponentBuilderFactory<Fragment, ClassicShopFragmentComponent, ClassicShopModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Fragment> fragmentRef) {
        return new ComponentBuilder<ClassicShopFragmentComponent, ClassicShopModule>() {
            @Override
            public ClassicShopFragmentComponent createComponent() {
                return DaggerClassicShopFragmentComponent.builder().setModule(createModule()).build();
            }

            @Override
            public ClassicShopModule createModule() {
                // The fragment is read from the weak reference only here, when the module is
                // created; if it has been collected, get returns null and the module is built with
                // null.
                return new ClassicShopModule(fragmentRef.get());
            }
        };
    }
}
