/*
 * Declares the injection entry point for ScreenshotFeedbackManager, backed by FeedbackModule. It
 * is registered under the "ok_components" name for that target class.
 */
package me.ele.account.utils;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@Component(modules = FeedbackModule.class)
@ComponentRegistration(name = "ok_components", target = ScreenshotFeedbackManager.class)
public interface FeedbackComponent {

    void inject(ScreenshotFeedbackManager feedbackManager);
}
