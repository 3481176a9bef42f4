/*
 * Registers, under the name ok_component_builders for OrderRatingFragment, a factory that makes
 * component builders for a fragment. Each builder holds only a weak reference to the fragment and
 * creates a fresh RatingModule on every call.
 */
package me.ele.order.ui.rate;

import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.ComponentRegistry;

@ComponentRegistry.ComponentRegistration(name = "ok_component_builders", target = OrderRatingFragment.class)
public class OrderRatingComponentBuilder implements ComponentBuilderFactory<Fragment, OrderRatingFragmentComponent, RatingModule> {
    @Override
    public ComponentBuilder createComponentBuilder(final WeakReference<Fragment> fragmentRef) {
        return new ComponentBuilder<OrderRatingFragmentComponent, RatingModule>() {
            @Override
            public RatingModule getModule() {
                return createModule();
            }

            // No caching: every call goes through build, so each call yields a new component with
            // a new module.
            @Override
            public OrderRatingFragmentComponent getComponent() {
                return build();
            }

            @Override
            public OrderRatingFragmentComponent build() {
                return DaggerOrderRatingFragmentComponent.builder().setModule(createModule()).build();
            }

            // RatingModule receives whatever the weak reference holds at call time, which is null
            // once the fragment has been collected.
            @Override
            public RatingModule createModule() {
                return new RatingModule(fragmentRef.get());
            }
        };
    }
}
