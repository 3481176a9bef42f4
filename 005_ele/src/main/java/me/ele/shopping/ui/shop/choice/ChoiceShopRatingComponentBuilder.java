/*
 * Registered under "ok_component_builders", this factory creates a builder that turns a weakly
 * held rating fragment into a ChoiceShopRatingModule and then a DaggerChoiceShopRatingComponent.
 * Nothing is cached. Each getModule, getComponent or buildComponent call creates a new module, and
 * buildComponent wires a new component around it.
 */
package me.ele.shopping.ui.shop.choice;

import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = ChoiceShopRatingFragment.class)
public class ChoiceShopRatingComponentBuilder implements ComponentBuilderFactory<Fragment, ChoiceShopRatingComponent, ChoiceShopRatingModule> {
    @Override
    public ComponentBuilder<ChoiceShopRatingComponent, ChoiceShopRatingModule> createBuilder(final WeakReference<Fragment> target) {
        return new ComponentBuilder<ChoiceShopRatingComponent, ChoiceShopRatingModule>() {

            @Override
            public Object getModule() {
                return this.buildModule();
            }

            @Override
            public Object getComponent() {
                return this.buildComponent();
            }

            @Override
            public ChoiceShopRatingComponent buildComponent() {
                return DaggerChoiceShopRatingComponent.builder().setModule(this.buildModule()).build();
            }

            @Override
            public ChoiceShopRatingModule buildModule() {
                // The weak reference is read at call time, so once the fragment has been collected
                // the module receives null.
                return new ChoiceShopRatingModule(target.get());
            }
        };
    }
}
