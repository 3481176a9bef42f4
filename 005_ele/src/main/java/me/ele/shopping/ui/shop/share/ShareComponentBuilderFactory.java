/*
 * Registered builder factory that turns a weakly held Activity into a ShareComponent. createModule
 * wraps the activity in a ShareModule, and build hands that module to a generated Dagger builder.
 */
package me.ele.shopping.ui.shop.share;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders",target = SharePreviewActivity.class)
public class ShareComponentBuilderFactory implements ComponentBuilderFactory<Activity, ShareComponent, ShareModule> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Activity> activity) {
        return new ComponentBuilder<ShareComponent, ShareModule>() {
            @Override
            public ShareComponent build() {
                return DaggerSharePreviewActivityComponent.builder().sharePreviewActivityModule(createModule()).build();
            }

            @Override
            public ShareModule createModule() {
                // The activity is read from the WeakReference only when the module is created. If
                // it has already been collected, get returns null and ShareModule receives null.
                return new ShareModule(activity.get());
            }
        };
    }
}
