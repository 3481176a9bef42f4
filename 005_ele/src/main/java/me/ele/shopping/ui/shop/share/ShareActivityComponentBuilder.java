/*
 * Registered factory keyed "ok_component_builders" for ShareActivity. Given a weak reference to an
 * activity, it returns a ComponentBuilder whose createComponent() builds a
 * DaggerShareActivityComponent around a fresh ShareActivityModule.
 */
package me.ele.shopping.ui.shop.share;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.rc.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = ShareActivity.class)
public class ShareActivityComponentBuilder implements ComponentBuilderFactory<Activity, ShareActivityComponent, ShareActivityModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Activity> activityRef) {

        return new ComponentBuilder<ShareActivityComponent, ShareActivityModule>() {

            @Override
            public ShareActivityComponent createComponent() {
                // Each call creates a new module and a new component; nothing is cached between
                // calls.
                return DaggerShareActivityComponent.builder()
                        .shareActivityModule(createModule())
                        .build();
            }

            @Override
            public ShareActivityModule createModule() {
                // The activity is read from the weak reference only when a module is created. If
                // it has already been collected, get() yields null and the module receives a null
                // activity.
                return new ShareActivityModule(activityRef.get());
            }
        };
    }

}
