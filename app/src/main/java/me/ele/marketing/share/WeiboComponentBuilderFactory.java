/*
 * Builds the Weibo share component on demand: createBuilder keeps only a weak reference to the
 * Application, and each build() creates a fresh WeiboModule from it and passes that module to the
 * WeiboComponent builder.
 */
package me.ele.marketing.share;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", type = WeiboShareManager.class)
public class WeiboComponentBuilderFactory implements ComponentBuilderFactory<Application, WeiboShareComponent, WeiboModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<WeiboShareComponent, WeiboModule>() {

            @Override
            public WeiboShareComponent build() {
                return WeiboComponent.builder()
                        .setModule(createModule())
                        .build();
            }

            // The weak reference is read only here, at build time; get() returns null if the
            // Application has already been collected.
            public WeiboModule createModule() {
                return new WeiboModule(applicationRef.get());
            }
        };
    }
}
