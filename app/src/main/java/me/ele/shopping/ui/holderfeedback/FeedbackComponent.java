/*
 * Fragment-scoped Dagger component that injects FeedbackView with the services FeedbackModule
 * provides.
 */
package me.ele.shopping.ui.holderfeedback;

import dagger.Component;

import me.ele.FragmentScope;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_components", targets = {FeedbackView.class})
@FragmentScope
@Component(modules = {FeedbackModule.class})
public interface FeedbackComponent {

    void inject(FeedbackView feedbackView);


}
