/*
 * Registered under ok_component_builders for HomeBannerLayout, it hands out a builder that makes a
 * HomeBannerModule from the weakly held Application and passes it to DaggerHomeBannerComponent.
 */
package me.ele.shopping.ui.home;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = HomeBannerLayout.class)
public class HomeBannerComponentProvider implements ComponentBuilderFactory<Application, HomeBannerComponent, HomeBannerModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> application) {
        return new ComponentBuilder<HomeBannerComponent, HomeBannerModule>() {

            @Override
            public HomeBannerComponent build() {
                return DaggerHomeBannerComponent.builder()
                        .homeBannerModule(createModule())
                        .build();
            }

            @Override
            public HomeBannerModule createModule() {
                // The weak reference is read on each call; once the Application has been
                // collected, get returns null and that null is passed to the module.
                return new HomeBannerModule(application.get());
            }
        };
    }
}
