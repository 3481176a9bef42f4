/*
 * Registered under "ok_component_builders" for SimilarShopActivity, this returns builders that
 * make a SimilarShopModule from a weakly held activity and assemble the component with it. Each
 * build creates a fresh module.
 */
package me.ele.shopping.ui.food;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", type = SimilarShopActivity.class)
public class SimilarShopComponentBuilder implements ComponentBuilderFactory<Activity, SimilarShopComponent, SimilarShopModule> {
    @Override
    public ComponentBuilder<SimilarShopComponent, SimilarShopModule> newBuilder(final WeakReference<Activity> activityRef) {
        return new me.ele.ComponentBuilder<SimilarShopComponent, SimilarShopModule>() {
            @Override
            public SimilarShopComponent build() {
                return DaggerSimilarShopComponent.builder()
                        .setModule(buildModule())
                        .build();
            }

            @Override
            public SimilarShopModule buildModule() {
                // A collected activity makes activityRef.get() return null, and that null is what
                // the module constructor receives.
                return new SimilarShopModule(activityRef.get());
            }
        };
    }
}
