/*
 * Registered as the builder factory for CateActivity, it hands out a ComponentBuilder whose build
 * makes a fresh CateActivityModule and feeds it to the CateActivityComponent2 builder.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = CateActivity.class)
public class CateActivityComponentFactory implements ComponentBuilderFactory<Activity, CateActivityComponent, CateActivityModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Activity> ref) {
        return new ComponentBuilder<CateActivityComponent, CateActivityModule>() {
            @Override
            public CateActivityComponent build() {
                return CateActivityComponent2.builder().setModule(createModule()).build();
            }

            @Override
            public CateActivityModule createModule() {
                // The weak reference is read only here, at module creation, so a collected
                // activity reaches the module constructor as null.
                return new CateActivityModule(ref.get());
            }
        };
    }
}
