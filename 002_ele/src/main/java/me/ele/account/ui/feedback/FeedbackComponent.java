/*
 * Declares the activity-scoped injector built from FeedbackModule; its one method fills a
 * FeedbackActivity's injected fields.
 */
package me.ele.account.ui.feedback;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@ActivityScope
@ComponentRegistration(name = "ok_components", target = FeedbackActivity.class)
@Component(modules = FeedbackModule.class)
public interface FeedbackComponent {

    public abstract void inject(FeedbackActivity feedbackActivity);

}
