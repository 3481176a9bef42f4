/*
 * Hands out a ComponentBuilder for the toolbar component. Each build call creates a new module
 * from the referenced Application and passes it through the Dagger builder, so every build yields
 * a fresh component.
 */
package me.ele.shopping.ui.home.toolbar;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = HomeFragmentToolbar.class)
public class HomeFragmentToolbarComponentFactory implements ComponentBuilderFactory<Application, HomeFragmentToolbarComponent, HomeFragmentToolbarModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> ref) {
        return new ComponentBuilder<HomeFragmentToolbarComponent, HomeFragmentToolbarModule>() {
            @Override
            public HomeFragmentToolbarComponent build() {
                return DaggerHomeFragmentToolbarComponent
                        .newBuilder()
                        .setModule(createModule())
                        .build();
            }

            @Override
            public HomeFragmentToolbarModule createModule() {
                // The Application is read from the weak reference when createModule runs, not when
                // createBuilder runs, so a builder made earlier uses whatever the reference holds
                // at build time.
                return new HomeFragmentToolbarModule(ref.get());
            }
        };
    }
}
