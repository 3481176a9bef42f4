/*
 * Declares the injection entry point for FeedbackView, built from FeedbackViewModule and
 * registered with FeedbackView as its key.
 */
package me.ele.newretail.widget.feedBack;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@Component(modules = {FeedbackViewModule.class})
@RegistryModule(classKey = FeedbackView.class, module = "ok_components")
public interface FeedbackViewComponent {
    void inject(FeedbackView feedbackView);
}
