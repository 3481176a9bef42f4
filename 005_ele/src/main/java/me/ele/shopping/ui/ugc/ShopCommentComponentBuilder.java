/*
 * Registered factory that hands out a builder for the comment page's component. The module is made
 * from the Application held by a weak reference, and the builder methods delegate to one another.
 */
package me.ele.shopping.ui.ugc;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = ShopCommentPage.class)
public class ShopCommentComponentBuilder implements
        ComponentBuilderFactory<Application, ShopCommentComponent, ShopCommentModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<ShopCommentComponent, ShopCommentModule>() {
            @Override
            public ShopCommentModule getModule() {
                return createModule();
            }

            @Override
            public ShopCommentComponent getComponent() {
                // Each call builds a new component with a new module, so nothing is cached between
                // calls.
                return buildComponent();
            }

            @Override
            public ShopCommentComponent buildComponent() {
                return DaggerShopCommentPageComponent.builder().setModule(createModule()).build();
            }

            @Override
            public ShopCommentModule createModule() {
                // The weak reference is read at call time, so the module receives null once the
                // Application has been collected.
                return new ShopCommentModule(applicationRef.get());
            }
        };
    }
}
