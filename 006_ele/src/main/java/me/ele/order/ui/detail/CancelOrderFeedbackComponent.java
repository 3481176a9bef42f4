/*
 * Activity-scoped Dagger component, registered under "ok_components" for
 * CancelOrderFeedbackActivity, that injects that activity from CancelOrderFeedbackModule.
 */
package me.ele.order.ui.detail;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@Component(
        modules = {CancelOrderFeedbackModule.class}
)
@ActivityScope
@ComponentRegistration(key = "ok_components", target = CancelOrderFeedbackActivity.class)
public interface CancelOrderFeedbackComponent {
    void injectActivity(CancelOrderFeedbackActivity targetActivity);
}
