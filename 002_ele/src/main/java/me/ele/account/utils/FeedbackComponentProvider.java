/*
 * Supplies the builder factory registered for ScreenshotFeedbackManager. newBuilder keeps only a
 * weak reference to the Application and returns a builder. Each build() call creates a fresh
 * FeedbackModule and a new DaggerFeedbackComponent around it.
 */
package me.ele.account.utils;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = ScreenshotFeedbackManager.class)
public class FeedbackComponentProvider implements ComponentBuilderFactory<Application, FeedbackComponent, FeedbackModule> {

    @Override
    public ComponentBuilder newBuilder(final WeakReference<Application> arg) {
        return new ComponentBuilder<FeedbackComponent, FeedbackModule>() {
            @Override
            public FeedbackComponent build() {
                return DaggerFeedbackComponent.builder().module(createModule()).build();
            }

            @Override
            public FeedbackModule createModule() {
                // The weak reference is read only when a module is made. If the Application has
                // been collected by then, the module receives null.
                return new FeedbackModule(arg.get());
            }
        };
    }
}
