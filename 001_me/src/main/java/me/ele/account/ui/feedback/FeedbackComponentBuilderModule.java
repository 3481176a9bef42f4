/*
 * Registered under FeedbackActivity's class key, this builder turns a weak activity reference into
 * a ComponentModule whose component() and module() calls each build new feedback objects on
 * demand.
 */
package me.ele.account.ui.feedback;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

/**
 * This is module for Component2
 */
@RegistryModule(classKey = FeedbackActivity.class, module = "ok_component_builders")
public class FeedbackComponentBuilderModule implements ComponentBuilder<Activity, FeedbackComponent, FeedbackModule> {
    /*
        * (non-Javadoc)
        * @see me.ele.component2.ComponentBuilder#build(java.lang.ref.WeakReference)
        */
    @Override
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        return new ComponentModule() {

            @Override
            public Object component() {
                return buildComponent();

            }

            @Override
            public Object module() {
                return buildModule();
            }

            public FeedbackComponent buildComponent() {
                // This calls buildModule again, so the component gets its own FeedbackModule
                // rather than the instance that module() returns.
                return FeedbackActivityComponent.builder()
                        .module(buildModule())
                        .build();
            }

            public FeedbackModule buildModule() {
                // The weak reference is read on each call; once the activity is collected, get()
                // yields null and FeedbackModule receives null.
                return new FeedbackModule(activityRef.get());
            }
        };
    }
}
