/*
 * Registers, under "ok_component_builders" for QQApiCallbackActivity, a factory whose builder
 * creates that activity's Dagger component: build() calls createModule() and passes the module to
 * the generated component builder.
 */
package me.ele.marketing.share;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(
        name = "ok_component_builders",
        target = QQApiCallbackActivity.class
)
public class ActivityComponentBuilder implements ComponentBuilderFactory<Activity, QqCallbackComponent, QqCallbackModule> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Activity> activityRef) {

        return new ComponentBuilder<QqCallbackComponent, QqCallbackModule>() {
            @Override
            public QqCallbackComponent build() {
                return DaggerQqCallbackComponent.builder()
                        .setModule(createModule())
                        .build();

            }

            @Override
            public QqCallbackModule createModule() {
                // Each call makes a new module from whatever the weak reference still holds. Once
                // the activity is collected get() yields null, so build while the activity is
                // alive.
                return new QqCallbackModule(activityRef.get());
            }
        };
    }
}
