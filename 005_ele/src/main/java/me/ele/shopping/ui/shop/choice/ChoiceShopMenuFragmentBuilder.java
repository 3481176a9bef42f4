/*
 * Registers a factory under the ok_component_builders name that creates a ChoiceShopMenuComponent
 * for a weakly held Fragment. The returned builder builds the Dagger component around a module
 * that it constructs from the referenced Fragment.
 */
package me.ele.shopping.ui.shop.choice;

import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = ChoiceShopMenuFragment.class)
public class ChoiceShopMenuFragmentBuilder implements ComponentBuilderFactory<Fragment, ChoiceShopMenuComponent, ChoiceShopMenuModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Fragment> fragmentRef) {

        return new ComponentBuilder<ChoiceShopMenuComponent, ChoiceShopMenuModule>() {
            @Override
            public ChoiceShopMenuComponent createComponent() {
                // createComponent calls createModule, so each component gets its own freshly built
                // module rather than sharing one.
                return DaggerChoiceShopMenuComponent.builder()
                        .choiceShopMenuModule(createModule())
                        .build();
            }

            @Override
            public ChoiceShopMenuModule createModule() {
                // Returns null from get once the Fragment has been collected, and the module is
                // then built from null.
                return new ChoiceShopMenuModule(fragmentRef.get());
            }
        };
    }
}
